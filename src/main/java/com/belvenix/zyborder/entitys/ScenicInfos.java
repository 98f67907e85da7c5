/*
 * Holds the list of ScenicInfo entries that XStream maps to the scenicInfos element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import java.io.Serializable;
import java.util.List;

/**
 * 景区列表
 */
@XStreamAlias("scenicInfos")
public class ScenicInfos implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Implicit places each scenicInfo element directly under scenicInfos. With no initializer, the
	 * list is null until it is set or filled.
	 */
	@XStreamImplicit
	private List<ScenicInfo> scenicInfos;

	public List<ScenicInfo> getScenicInfos() {
		return scenicInfos;
	}

	public void setScenicInfos(List<ScenicInfo> scenicInfos) {
		this.scenicInfos = scenicInfos;
	}
}
