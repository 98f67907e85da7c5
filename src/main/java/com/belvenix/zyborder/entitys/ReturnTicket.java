/*
 * Carries a return request as the returnTicket element: the order type, the order and detail
 * identifiers, and how many to return, all as text.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 退票请求
 */
@XStreamAlias("returnTicket")
public class ReturnTicket implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * orderType is free text here, so the allowed values are set by callers and the server.
	 */
	private String orderType;
	private String orderCode;
	private String orderDetailId;
	/**
	 * returnNum is sent exactly as set. A count such as "2" is never parsed or range-checked here.
	 */
	private String returnNum;

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getReturnNum() {
		return returnNum;
	}

	public void setReturnNum(String returnNum) {
		this.returnNum = returnNum;
	}
}
