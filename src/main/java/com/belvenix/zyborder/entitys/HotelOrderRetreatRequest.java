/*
 * Carries an order id and thirdCode as strings under the hotelOrderRetreatRequest element name for
 * XStream, and is Serializable with a fixed version id.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("hotelOrderRetreatRequest")
public class HotelOrderRetreatRequest implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String orderInfoId;
	private String thirdCode;
	
	public String getOrderInfoId() {
		return orderInfoId;
	}
	public void setOrderInfoId(String orderInfoId) {
		this.orderInfoId = orderInfoId;
	}
	public String getThirdCode() {
		return thirdCode;
	}
	public void setThirdCode(String thirdCode) {
		this.thirdCode = thirdCode;
	}
	
	
}
