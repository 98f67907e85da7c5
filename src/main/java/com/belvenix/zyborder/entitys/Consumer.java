/*
 * Serializable user record that XStream maps from a "consumer" element, each field under its own
 * name. nickname, email and birthday have getters but no setters, so only deserialization fills
 * them.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 登录的分销商用户；userId 保存登录返回的 sessionId。
 */
@XStreamAlias("consumer")
public class Consumer implements Serializable {

	/**
	 * Changing serialVersionUID makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String login;
	/**
	 * pass is stored as given, and it travels with any serialized copy of this object.
	 */
	private String pass;
	private String nickname;
	private String email;
	private String birthday;
	private String relaName;
	private String mobile;
	private String idcardno;
	private String corpCode;
	/**
	 * privateKey is held as a plain String and is part of every serialized copy.
	 */
	private String privateKey;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getRelaName() {
		return relaName;
	}

	public void setRelaName(String relaName) {
		this.relaName = relaName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdcardno() {
		return idcardno;
	}

	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
}
