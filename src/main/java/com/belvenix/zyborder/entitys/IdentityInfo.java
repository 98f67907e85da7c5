/*
 * Identifies the caller inside each request envelope. The statistics fragments fill userName,
 * corpCode and sessionId from the stored Consumer before XStream serializes the request.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 请求的身份信息
 */
@XStreamAlias("identityInfo")
public class IdentityInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userName;
	private String corpCode;
	/**
	 * The fragments shown never set password. XStream skips null fields, so those requests carry
	 * no password element.
	 */
	private String password;
	private String sessionId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
