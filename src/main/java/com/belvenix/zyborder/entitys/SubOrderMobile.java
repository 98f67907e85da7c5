/*
 * Describes one row of an order list as the subOrderMobile element: identifiers, goods and corp
 * names, contact, dates, money, check and return counts, and pay and check status, all as text.
 * Its fields largely follow Order, but the phone is tel and the item is goodsName. The same XML
 * does not fill both types alike. Its only nested object is the HotelOrderDetailDtos holder, which
 * stays null when its element is absent. Nothing here validates or derives a value.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 订单列表中的一个订单
 */
@XStreamAlias("subOrderMobile")
public class SubOrderMobile implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * orderCode, orderInfoId and orderDetailId are separate identifiers with the same names as
	 * Order's. They can be matched across the two types by value.
	 */
	private String orderCode;
	private String orderInfoId;
	private String orderDetailId;
	private String ticketTypeId;
	private String goodsName;
	private String corpName;
	private String linkName;
	/**
	 * tel holds the contact phone here, where Order uses linkMobile. Mapping between the two must
	 * copy it explicitly.
	 */
	private String tel;
	private String certificateNo;
	/**
	 * All dates are plain strings. Nothing here parses them or checks that startDate precedes
	 * endDate.
	 */
	private String occDate;
	private String startDate;
	private String endDate;
	/**
	 * Money and quantity are text, so a row with price "12.50" and quantity "4" needs both parsed
	 * to check totalPrice "50.00". Nothing here does that.
	 */
	private String price;
	private String quantity;
	private String totalPrice;
	/**
	 * alreadyCheckNum, returnNum and returnFee are kept as sent. They must be parsed before
	 * comparing, for example, returned against checked counts.
	 */
	private String alreadyCheckNum;
	private String returnNum;
	private String returnFee;
	private String isRetreat;
	private String beforeOccDate;
	private String laterOccDate;
	/**
	 * payStatus and checkStatus are stored as raw server strings, so callers must compare against
	 * the exact values the server sends.
	 */
	private String payStatus;
	private String checkStatus;
	/**
	 * Null whenever the response has no hotelOrderDetailDtos element, so check for null before
	 * reading it.
	 */
	private HotelOrderDetailDtos hotelOrderDetailDtos;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderInfoId() {
		return orderInfoId;
	}

	public void setOrderInfoId(String orderInfoId) {
		this.orderInfoId = orderInfoId;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(String ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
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

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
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

	public String getAlreadyCheckNum() {
		return alreadyCheckNum;
	}

	public void setAlreadyCheckNum(String alreadyCheckNum) {
		this.alreadyCheckNum = alreadyCheckNum;
	}

	public String getReturnNum() {
		return returnNum;
	}

	public void setReturnNum(String returnNum) {
		this.returnNum = returnNum;
	}

	public String getReturnFee() {
		return returnFee;
	}

	public void setReturnFee(String returnFee) {
		this.returnFee = returnFee;
	}

	public String getIsRetreat() {
		return isRetreat;
	}

	public void setIsRetreat(String isRetreat) {
		this.isRetreat = isRetreat;
	}

	public String getBeforeOccDate() {
		return beforeOccDate;
	}

	public void setBeforeOccDate(String beforeOccDate) {
		this.beforeOccDate = beforeOccDate;
	}

	public String getLaterOccDate() {
		return laterOccDate;
	}

	public void setLaterOccDate(String laterOccDate) {
		this.laterOccDate = laterOccDate;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public HotelOrderDetailDtos getHotelOrderDetailDtos() {
		return hotelOrderDetailDtos;
	}

	public void setHotelOrderDetailDtos(HotelOrderDetailDtos hotelOrderDetailDtos) {
		this.hotelOrderDetailDtos = hotelOrderDetailDtos;
	}
}
