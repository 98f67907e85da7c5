/*
 * Holds the ticket entries listed under one ScenicInfo, mapped by XStream to the goodsInfos
 * element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import java.io.Serializable;
import java.util.List;

/**
 * 门票列表
 */
@XStreamAlias("goodsInfos")
public class GoodsInfos implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Implicit means each goodsInfo element sits directly inside goodsInfos with no wrapper around
	 * the list. The field has no initializer, so a new instance returns null until the list is set
	 * or filled.
	 */
	@XStreamImplicit
	private List<GoodsInfo> goodsInfo;

	public List<GoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
