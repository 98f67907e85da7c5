/*
 * Holds a single totalPrice text value under the element HotelOrderDetailDto. XML names are
 * case-sensitive, so the element must match this capitalized alias exactly.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 酒店订单的每晚明细
 */
@XStreamAlias("HotelOrderDetailDto")
public class HotelOrderDetailDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String totalPrice;

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
