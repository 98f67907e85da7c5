/*
 * Describes one order as the order element, combining identifiers, contact data, dates, money and
 * check or return counts, all kept as strings. Three nested holders carry sub-entries:
 * ScenicOrders, FamilyOrders and the ProductList in purducts. XStream fills fields by name and
 * leaves any field null when its element is absent. Readers must null-check before parsing numbers
 * or dates. Nothing here validates or derives a value; each accessor only stores or returns its
 * field.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 订单
 */
@XStreamAlias("order")
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * orderCode, orderInfoId and orderDetailId are separate identifiers. ReturnTicket has fields
	 * with the same orderCode and orderDetailId names.
	 */
	private String orderCode;
	private String orderInfoId;
	private String orderDetailId;
	private String ticketTypeId;
	private String name;
	private String corpName;
	private String linkName;
	private String linkMobile;
	private String certificateNo;
	/**
	 * Dates stay as the server's text. Nothing here parses them, so comparing or shifting them
	 * needs a conversion first, as CalendarUtil.changeFormat does for request dates in the
	 * fragments.
	 */
	private String occDate;
	private String startDate;
	private String endDate;
	/**
	 * price, quantity and totalPrice are strings that must be parsed before any arithmetic.
	 * Nothing here checks, for example, that price "10.00" and quantity "3" give totalPrice
	 * "30.00".
	 */
	private String price;
	private String quantity;
	private String totalPrice;
	/**
	 * orderPrice has only a setter, but XStream still serializes and fills it through the field.
	 */
	private String orderPrice;
	/**
	 * alreadyCheckNum, returnNum and returnFee are counts and a fee held as text, so the same
	 * parsing rule applies.
	 */
	private String alreadyCheckNum;
	private String returnNum;
	private String returnFee;
	/**
	 * isRetreat is plain text. Whatever value the server sends is stored unchanged, so callers
	 * must compare against the exact strings it uses.
	 */
	private String isRetreat;
	private String beforeOccDate;
	private String laterOccDate;
	private String payMethod;
	/**
	 * src, like orderPrice, has no getter. XStream still reads and writes it through the field.
	 */
	private String src;
	private ScenicOrders scenicOrders;
	private FamilyOrders familyOrders;
	/**
	 * The element name is the field name purducts exactly as spelled. Renaming the field stops it
	 * from matching that XML element. It holds a ProductList, which wraps one Product rather than
	 * a list.
	 */
	private ProductList purducts;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getLinkMobile() {
		return linkMobile;
	}

	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile;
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

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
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

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public ScenicOrders getScenicOrders() {
		return scenicOrders;
	}

	public void setScenicOrders(ScenicOrders scenicOrders) {
		this.scenicOrders = scenicOrders;
	}

	public FamilyOrders getFamilyOrders() {
		return familyOrders;
	}

	public void setFamilyOrders(FamilyOrders familyOrders) {
		this.familyOrders = familyOrders;
	}

	public ProductList getPurducts() {
		return purducts;
	}

	public void setPurducts(ProductList purducts) {
		this.purducts = purducts;
	}
}
