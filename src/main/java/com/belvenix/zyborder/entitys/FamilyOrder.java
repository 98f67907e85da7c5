/*
 * One package line of an order, or one ticket a package holds, mapped by XStream from
 * "familyOrder". Every value is kept as the String received, dates, prices, quantities and isVm
 * included, so callers parse it themselves and must cope with null.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 套票订单中的套票，或套票所含的门票
 */
@XStreamAlias("familyOrder")
public class FamilyOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	private String goodsCode;
	private String goodsName;
	private String corpName;
	/**
	 * occDate, startDate and endDate are stored unparsed, and nothing here checks their format.
	 */
	private String occDate;
	private String startDate;
	private String endDate;
	/**
	 * price, quantity and totalPrice are set separately; nothing here checks that totalPrice
	 * equals price times quantity.
	 */
	private String price;
	private String quantity;
	private String totalPrice;
	private String isVm;

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getOccDate() {
		return occDate;
	}

	public void setOccDate(String occDate) {
		this.occDate = occDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getIsVm() {
		return isVm;
	}

	public void setIsVm(String isVm) {
		this.isVm = isVm;
	}
}
