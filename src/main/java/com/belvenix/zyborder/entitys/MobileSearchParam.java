/*
 * Carries search filters as plain string fields for an XStream-mapped mobileSearchParam element,
 * filled through its setters and read back through matching getters. Nothing is parsed or checked
 * here: dates, paging values and codes keep whatever text the caller supplied, and any field never
 * set stays null.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("mobileSearchParam")
public class MobileSearchParam implements Serializable {
    /**
     * Kept fixed at 1L so Java serialization does not derive a new UID when fields are added or
     * reordered.
     */
    private static final long serialVersionUID = 1L;
    private String            orderType;
    private String            orderPayStatus;
    private String            checkStatus;
    /**
     * Dates are free text, so neither format nor order is enforced; an endDate earlier than
     * startDate is stored as given.
     */
    private String            endDate;
    private String            supplyCode;
    private String            startDate;
    private String            corpName;
    private String            goodsName;
    /**
     * firstResult and length are strings, so a non-numeric value such as "abc" is stored
     * unchanged; no numeric conversion happens in this class.
     */
    private String            firstResult;
    private String            length;
    private String            ticketTypeId;
    private String            goodsCode;
    
    
    /**
     * Getters return fields as stored, so an unset filter comes back null rather than an empty
     * string.
     */
    public String getOrderType() {
        return orderType;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public String getOrderPayStatus() {
        return orderPayStatus;
    }
    public void setOrderPayStatus(String orderPayStatus) {
        this.orderPayStatus = orderPayStatus;
    }
    public String getCheckStatus() {
        return checkStatus;
    }
    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getSupplyCode() {
        return supplyCode;
    }
    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }
    public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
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
    public String getFirstResult() {
        return firstResult;
    }
    public void setFirstResult(String firstResult) {
        this.firstResult = firstResult;
    }
    public String getLength() {
        return length;
    }
    public void setLength(String length) {
        this.length = length;
    }
    public String getTicketTypeId() {
        return ticketTypeId;
    }
    public void setTicketTypeId(String ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }
    public String getGoodsCode() {
        return goodsCode;
    }
    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }
    
    
}
