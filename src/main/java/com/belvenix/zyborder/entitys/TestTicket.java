package com.belvenix.zyborder.entitys;

import java.io.Serializable;

/**
 * Plain ticket holder with no XStream alias. Every value is stored as given, with no parsing or
 * checks.
 */
public class TestTicket implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * type is the only int field: left unset it reads 0, while every String field reads null. A
     * stored 0 therefore cannot be told apart from "never set".
     */
    private int type;
    private String price;
    private String code;
    private String storeNum;
    private String occDate;
    private String offDate;
    private String sumPrice;
    /**
     * Stored as text; no value is interpreted here.
     */
    private String isReturn;
    private String returnFree;//换票费用
    /**
     * These two offsets are text with no unit attached, and nothing here converts them.
     */
    private String beforeOccDate;//游玩前退票提前时间
    private String laterOccDate;//验票后退票延迟时间
    
    /**
     * This class does not relate startDate and endDate to occDate and offDate, nor check the order
     * within either pair.
     */
    private String startDate;
    private String endDate;
    
    private String ticketTypeId;
    private String ticketTypeActiveName;
    private String stockModel;
    /**
     * @return the isReturn
     */
    public String getIsReturn() {
        return isReturn;
    }
    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }
    /**
     * @return the beforeOccDate
     */
    public String getBeforeOccDate() {
        return beforeOccDate;
    }
    /**
     * @param beforeOccDate the beforeOccDate to set
     */
    public void setBeforeOccDate(String beforeOccDate) {
        this.beforeOccDate = beforeOccDate;
    }
    /**
     * @return the laterOccDate
     */
    public String getLaterOccDate() {
        return laterOccDate;
    }
    /**
     * @param laterOccDate the laterOccDate to set
     */
    public void setLaterOccDate(String laterOccDate) {
        this.laterOccDate = laterOccDate;
    }
    /**
     * @return the returnFree
     */
    public String getReturnFree() {
        return returnFree;
    }
    /**
     * @param returnFree the returnFree to set
     */
    public void setReturnFree(String returnFree) {
        this.returnFree = returnFree;
    }
    /**
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }
    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    /**
     * @return the endDate
     */
    public String getEndDate() {
        return endDate;
    }
    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    /**
     * @return the sumPrice
     */
    public String getSumPrice() {
        return sumPrice;
    }
    /**
     * @param sumPrice the sumPrice to set
     */
    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }
    /**
     * @return the occDate
     */
    public String getOccDate() {
        return occDate;
    }
    /**
     * @param occDate the occDate to set
     */
    public void setOccDate(String occDate) {
        this.occDate = occDate;
    }
    /**
     * @return the offDate
     */
    public String getOffDate() {
        return offDate;
    }
    /**
     * @param offDate the offDate to set
     */
    public void setOffDate(String offDate) {
        this.offDate = offDate;
    }
    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }
    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }
    /**
     * @return the storeNum
     */
    public String getStoreNum() {
        return storeNum;
    }
    /**
     * @param storeNum the storeNum to set
     */
    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }
    /**
     * Declared among the methods, but it is an ordinary field like the others.
     */
    private HotelTicket hotelTicket;
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the type
     */
    public int getType() {
        return type;
    }
    /**
     * @param type the type to set
     */
    public void setType(int type) {
        // Accepts any int; no range check is made.
        this.type = type;
    }
    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }
    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }
    /**
     * @return the hotelTicket
     */
    public HotelTicket getHotelTicket() {
        return hotelTicket;
    }
    /**
     * @param hotelTicket the hotelTicket to set
     */
    public void setHotelTicket(HotelTicket hotelTicket) {
        this.hotelTicket = hotelTicket;
    }
    /**
     * @return the ticketTypeId
     */
    public String getTicketTypeId() {
        return ticketTypeId;
    }
    /**
     * @param ticketTypeId the ticketTypeId to set
     */
    public void setTicketTypeId(String ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }
    /**
     * @return the ticketTypeActiveName
     */
    public String getTicketTypeActiveName() {
        return ticketTypeActiveName;
    }
    /**
     * @param ticketTypeActiveName the ticketTypeActiveName to set
     */
    public void setTicketTypeActiveName(String ticketTypeActiveName) {
        this.ticketTypeActiveName = ticketTypeActiveName;
    }
    /**
     * @return the stockModel
     */
    public String getStockModel() {
        return stockModel;
    }
    /**
     * @param stockModel the stockModel to set
     */
    public void setStockModel(String stockModel) {
        this.stockModel = stockModel;
    }
    @Override
    public String toString() {
        // Null fields print as "null", for example "name=null". hotelTicket appears through its
        // own toString.
        return "TestTicket [name=" + name + ", type=" + type + ", price=" + price
                                    + ", code=" + code + ", storeNum=" + storeNum
                                    + ", occDate=" + occDate + ", offDate=" + offDate
                                    + ", sumPrice=" + sumPrice + ", isReturn=" + isReturn
                                    + ", beforeOccDate=" + beforeOccDate + ", laterOccDate="
                                    + laterOccDate + ", returnFree=" + returnFree + ", startDate="
                                    + startDate + ", endDate=" + endDate + ", ticketTypeId="
                                    + ticketTypeId + ", hotelTicket=" + hotelTicket + "]";
    }
}
