/*
 * Wraps a string-to-string map for Java serialization, without an XStream alias; the setter keeps
 * the caller's own map, so later changes to it show through.
 */
package com.belvenix.zyborder.entitys;

import java.io.Serializable;
import java.util.Map;

public class SaleInfoMapDto implements Serializable{

	private static final long serialVersionUID = 6659424142057161161L;
	private Map<String, String> mMapSaleInfo;
	/**
	 * @return the mMapSaleInfo
	 */
	public Map<String, String> getmMapSaleInfo() {
		return mMapSaleInfo;
	}
	/**
	 * @param mMapSaleInfo the mMapSaleInfo to set
	 */
	public void setmMapSaleInfo(Map<String, String> mMapSaleInfo) {
		this.mMapSaleInfo = mMapSaleInfo;
	}

	
	
	
	
}
