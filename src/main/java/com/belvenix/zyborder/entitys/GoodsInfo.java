/*
 * Describes one item for XStream under the goodsInfo element and holds every value as a String. It
 * covers return-related dates and flags, ticket type and prices, hotel room fields, generic code,
 * name, price, quantity and stock fields, and a nested HotelTicket. The ticket and hotel fields
 * share names with HotelTicket's, so the same values can be set at either level, and nothing here
 * copies between them. The accessors only store and return values, with no checks or conversions.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("goodsInfo")
public class GoodsInfo implements Serializable{

	/**
	 * Fixed so Java serialization does not derive an id from the class shape; changing fields can
	 * still break reading of older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Held as text rather than a boolean, so any parsing is left to the callers.
	 */
	private String isReturn;
	
	private String beforeOccDate;
	
	private String laterOccDate;
	
	private String returnFree;
	/**出发日期*/
	private String startDate;
	/**结束日期*/
	private String endDate;
	/**票型ID*/
	private String ticketTypeId;
	/**票型CODE*/
	private String ticketTypeCode;
	/**票型名称*/
	private String ticketTypeName;
	
	/**
	 * Dates are kept as strings, so their format is whatever the producer sends; no parsing
	 * happens here.
	 */
	private String occDate;
	/** 票面价*/
	private String priceInter;
	/** 总支付金额*/
	private String totalPriceInter;
	
	/*Hotel信息*/
	
	private String buildName;
	
	/**
	 * The hotel fields from here to storeNum repeat HotelTicket's field names one for one.
	 */
	private String hotelRoomTypeId;
	
	private String offDate;
	
	private String playDays;
	
	private String roomTotalPriceInter;
	/**套餐id*/
	private String ticketTypeActiveId;
	/**套餐Code*/
	private String ticketTypeActiveCode;
	/**套餐名称*/
	private String ticketTypeActiveName;
	/**票数*/
	private String storeNum;
	
	/*GoodsInfo信息*/
	
	private String code;
	
	/**
	 * Generic goods fields, separate from the ticket prices above; price and quantity stay
	 * strings, so any arithmetic needs parsing first.
	 */
	private String name;
	
	private String price;
	
	private String quantity;
	
	private String stockModel;
	
	/**
	 * A nested object that XStream maps as its own child element; it is null unless set or present
	 * in the input.
	 */
	private HotelTicket hotelTicket;
	
	
	/**
	 * The accessors below pair one to one with the fields, so adding a field means adding both a
	 * getter and a setter.
	 */
	public String getIsReturn() {
		return isReturn;
	}

	public void setIsReturn(String isReturn) {
		this.isReturn = isReturn;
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

	public String getReturnFree() {
		return returnFree;
	}

	public void setReturnFree(String returnFree) {
		this.returnFree = returnFree;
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

	public String getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(String ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}

	public String getTicketTypeCode() {
		return ticketTypeCode;
	}

	public void setTicketTypeCode(String ticketTypeCode) {
		this.ticketTypeCode = ticketTypeCode;
	}

	public String getTicketTypeName() {
		return ticketTypeName;
	}

	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}

	public String getOccDate() {
		return occDate;
	}

	public void setOccDate(String occDate) {
		this.occDate = occDate;
	}

	public String getPriceInter() {
		return priceInter;
	}

	public void setPriceInter(String priceInter) {
		this.priceInter = priceInter;
	}

	public String getTotalPriceInter() {
		return totalPriceInter;
	}

	public void setTotalPriceInter(String totalPriceInter) {
		this.totalPriceInter = totalPriceInter;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public String getHotelRoomTypeId() {
		return hotelRoomTypeId;
	}

	public void setHotelRoomTypeId(String hotelRoomTypeId) {
		this.hotelRoomTypeId = hotelRoomTypeId;
	}

	public String getOffDate() {
		return offDate;
	}

	public void setOffDate(String offDate) {
		this.offDate = offDate;
	}

	public String getPlayDays() {
		return playDays;
	}

	public void setPlayDays(String playDays) {
		this.playDays = playDays;
	}

	public String getRoomTotalPriceInter() {
		return roomTotalPriceInter;
	}

	public void setRoomTotalPriceInter(String roomTotalPriceInter) {
		this.roomTotalPriceInter = roomTotalPriceInter;
	}

	public String getTicketTypeActiveId() {
		return ticketTypeActiveId;
	}

	public void setTicketTypeActiveId(String ticketTypeActiveId) {
		this.ticketTypeActiveId = ticketTypeActiveId;
	}

	public String getTicketTypeActiveCode() {
		return ticketTypeActiveCode;
	}

	public void setTicketTypeActiveCode(String ticketTypeActiveCode) {
		this.ticketTypeActiveCode = ticketTypeActiveCode;
	}

	public String getTicketTypeActiveName() {
		return ticketTypeActiveName;
	}

	public void setTicketTypeActiveName(String ticketTypeActiveName) {
		this.ticketTypeActiveName = ticketTypeActiveName;
	}
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * storeNum sits with the hotel fields but is exposed here next to the goods fields; only its
	 * position differs.
	 */
	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}

	/**
	 * Returns the live nested object, so changes made through it show up in this GoodsInfo.
	 */
	public HotelTicket getHotelTicket() {
		return hotelTicket;
	}

	public void setHotelTicket(HotelTicket hotelTicket) {
		this.hotelTicket = hotelTicket;
	}
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getStockModel() {
		return stockModel;
	}

	public void setStockModel(String stockModel) {
		this.stockModel = stockModel;
	}
	
}
