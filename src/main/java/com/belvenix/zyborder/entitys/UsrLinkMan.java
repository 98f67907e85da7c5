/*
 * Holds one contact entry, with id, name, tel and certificateNo, mapped to the usrLinkMan element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 常用联系人
 */
@XStreamAlias("usrLinkMan")
public class UsrLinkMan implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * All four fields stay null until set or filled from XML. Nothing here checks the format of
	 * tel or certificateNo.
	 */
	private String id;
	private String name;
	private String tel;
	private String certificateNo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
}
