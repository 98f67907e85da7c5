/*
 * Holds a name, a code and sortLetters, all text, mapped to the sortModel element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 按拼音首字母排序的供应商
 */
@XStreamAlias("sortModel")
public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	/**
	 * sortLetters is stored as given. Nothing here derives it from name or limits it to one
	 * letter, so the code that fills it decides the grouping key.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
