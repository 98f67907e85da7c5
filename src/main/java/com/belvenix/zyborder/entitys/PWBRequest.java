package com.belvenix.zyborder.entitys;

import android.content.Context;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Top-level request object, written under the PWBRequest element. No field is required by this
 * class: set only the sections a call needs and leave the others null.
 */
@XStreamAlias("PWBRequest")
public class PWBRequest implements Serializable {
    private static final long      serialVersionUID = 1L;
    private transient Context      content;
    /**
     * None of these fields carries its own alias, so field names double as element names. Renaming
     * one changes the XML sent.
     */
    private String                 transactionName;
    private Header                 header;
    private IdentityInfo           identityInfo;
    private MobileSearchParam      mobileSearchParam;
    private OrderRequest           orderRequest;
    /**
     * Names such as hotelBuyOrderRequset are part of that XML, so keep their spelling as it
     * stands.
     */
    private HotelBuyOrderRequset   hotelBuyOrderRequset;
    private HotelOrderRetreatRequest hotelOrderRetreatRequest;
    /**
     * Holds a single contact, unlike PWBResponse, which can also carry a UsrLinkMans list.
     */
    private UsrLinkMan        usrLinkMan;
    /**
     * @return the hotelOrderRetreatRequest
     */
    public HotelOrderRetreatRequest getHotelOrderRetreatRequest() {
        return hotelOrderRetreatRequest;
    }
    /**
     * @param hotelOrderRetreatRequest the hotelOrderRetreatRequest to set
     */
    public void setHotelOrderRetreatRequest(HotelOrderRetreatRequest hotelOrderRetreatRequest) {
        this.hotelOrderRetreatRequest = hotelOrderRetreatRequest;
    }
    /**
     * @return the hotelBuyOrderRequset
     */
    public HotelBuyOrderRequset getHotelBuyOrderRequset() {
        return hotelBuyOrderRequset;
    }
    /**
     * @param hotelBuyOrderRequset the hotelBuyOrderRequset to set
     */
    public void setHotelBuyOrderRequset(HotelBuyOrderRequset hotelBuyOrderRequset) {
        this.hotelBuyOrderRequset = hotelBuyOrderRequset;
    }
    /**
     * @return the orderRequest
     */
    public OrderRequest getOrderRequest() {
        return orderRequest;
    }
    /**
     * @param orderRequest the orderRequest to set
     */
    public void setOrderRequest(OrderRequest orderRequest) {
        this.orderRequest = orderRequest;
    }
    /**
     * @return the mobileSearchParam
     */
    public MobileSearchParam getMobileSearchParam() {
        return mobileSearchParam;
    }
    /**
     * @param mobileSearchParam
     *            the mobileSearchParam to set
     */
    public void setMobileSearchParam(MobileSearchParam mobileSearchParam) {
        this.mobileSearchParam = mobileSearchParam;
    }
    
    /**
     * @return the identityInfo
     */
    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }
    
    /**
     * @param identityInfo
     *            the identityInfo to set
     */
    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }
    
    /**
     * @return the transactionName
     */
    public String getTransactionName() {
        return transactionName;
    }
    
    /**
     * @param transactionName
     *            the transactionName to set
     */
    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }
    
    /**
     * @return the header
     */
    public Header getHeader() {
        return header;
    }
    
    /**
     * @param header
     *            the header to set
     */
    public void setHeader(Header header) {
        this.header = header;
    }
    
    /**
     * @return the content
     */
    public Context getContent() {
        return content;
    }
    
    /**
     * @param content
     *            the content to set
     */
    public void setContent(Context content) {
        this.content = content;
    }
    /**
     * @return the usrLinkMan
     */
    public UsrLinkMan getUsrLinkMan() {
        return usrLinkMan;
    }
    /**
     * @param usrLinkMan the usrLinkMan to set
     */
    public void setUsrLinkMan(UsrLinkMan usrLinkMan) {
        this.usrLinkMan = usrLinkMan;
    }
    
}
