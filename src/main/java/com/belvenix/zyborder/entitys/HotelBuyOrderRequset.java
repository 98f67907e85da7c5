/*
 * Carries one hotel booking request as the hotelBuyOrderRequset element: contact details, totals
 * as text, and a ProductList that wraps a single Product. XStream writes each unaliased field
 * under its own field name, so renaming a field changes the XML element it maps to.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 酒店下单请求
 */
@XStreamAlias("hotelBuyOrderRequset")
public class HotelBuyOrderRequset implements Serializable {

	private static final long serialVersionUID = 1L;
	private String linkMan;
	private String phoneNum;
	private String certificateNo;
	/**
	 * XStream reads and writes fields directly, so totalNum is still serialized and filled even
	 * though this class exposes only a setter for it.
	 */
	private String totalNum;
	private String totalPrice;
	private ProductList productList;

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public ProductList getProductList() {
		return productList;
	}

	public void setProductList(ProductList productList) {
		this.productList = productList;
	}
}
