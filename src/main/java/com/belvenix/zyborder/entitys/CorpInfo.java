/*
 * A supplier as a code and name pair, mapped by XStream from a "corpInfo" element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 供应商
 */
@XStreamAlias("corpInfo")
public class CorpInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
