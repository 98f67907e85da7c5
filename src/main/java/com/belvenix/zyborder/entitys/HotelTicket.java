/*
 * Holds the ticket type, dates, prices and hotel room values of one ticket as strings, mapped by
 * XStream to the hotelTicket element. GoodsInfo nests one of these and also has fields with the
 * same names, so edits to the field set here usually need the same edit there. The accessors only
 * store and return values, with no validation, conversion or defaults.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("hotelTicket")
public class HotelTicket implements Serializable {

	/**
	 * Fixed so Java serialization does not derive an id from the class shape; adding or removing
	 * fields changes what older data holds.
	 */
	private static final long serialVersionUID = 1L;
	/**票型ID*/
	private String ticketTypeId;
	/**票型CODE*/
	private String ticketTypeCode;
	/**票型名称*/
	private String ticketTypeName;
	
	/**
	 * Kept as text, so the date format is set by whoever fills the object.
	 */
	private String occDate;
	/** 票面价*/
	private String priceInter;
	/** 总支付金额*/
	private String totalPriceInter;
	
	/**
	 * The hotel fields from here to roomTotalPriceInter share their names with GoodsInfo's hotel
	 * block.
	 */
	private String buildName;
	
	private String hotelRoomTypeId;
	
	private String offDate;
	
	private String playDays;
	
	/**
	 * A string total with no link to priceInter or totalPriceInter; nothing here computes or
	 * checks it.
	 */
	private String roomTotalPriceInter;
	/**套餐id*/
	private String ticketTypeActiveId;
	/**套餐Code*/
	private String ticketTypeActiveCode;
	/**套餐名称*/
	private String ticketTypeActiveName;
	/**票数*/
	private String storeNum;
	
	/**
	 * The accessors do not follow the field order; storeNum's getter and setter come right after
	 * the ticket name's.
	 */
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

	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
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
	
}
