/*
 * Pairs a scenic spot's name with its GoodsInfos. ScenicInfos collects these, giving the nesting
 * scenicInfos, scenicInfo, goodsInfos, goodsInfo.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 景区及其门票
 */
@XStreamAlias("scenicInfo")
public class ScenicInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private GoodsInfos goodsInfos;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GoodsInfos getGoodsInfos() {
		return goodsInfos;
	}

	public void setGoodsInfos(GoodsInfos goodsInfos) {
		this.goodsInfos = goodsInfos;
	}
}
