package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Top-level response read from the PWBResponse element. Which sections are filled depends on the
 * call. Any section the reply leaves out stays null, so check each before use.
 */
@XStreamAlias("PWBResponse")
public class PWBResponse implements Serializable {
    private static final long      serialVersionUID = 1L;
    
    /**
     * 用户登录返回的sessondata，必填
     */
    private String                 sessionId;
    /**
     * 调用结果描述#0 处理成功；1错误。必填
     */
    private String                 code;
    /**
     * 调用结果描述，当代码为错误时，必填
     */
    private String                 description;
    /**
     * 登陆用户认证后获取的信息，登陆验证必填
     */
    private AccountInfo            accountInfo;
    /**
     * 散客订单信息
     */
    private Order                  order;
    
    /**
     * 支付宝加密串
     */
    private String                 alipayStr;
    
    /**
     * No field here has its own alias, so field names are the XML element names. Renaming a field
     * changes which element fills it. By default XStream rejects elements that have no matching
     * field.
     */
    private String                 transactionName;
    /**
     * 散客预订门票具体信息
     */
    private HotelTickets           hotelTickets;
    
    /**
     * 景点下的门票信息
     */
    private GoodsInfos             goodsInfos;
    
    /**
     * usrLinkMans holds a list of contacts and usrLinkMan holds a single one. They are separate
     * elements and may be set independently.
     */
    private UsrLinkMans            usrLinkMans;
    
    private UsrLinkMan             usrLinkMan;
    /**
     * 手机订单列表
     */
    private SubOrderMobiles        subOrderMobiles;
    
    /**
     * 机构信息列表
     */
    private CorpInfos              corpInfos;
    
    /**
     * 景区信息
     */
    private ScenicInfos            scenicInfos;
    /**
     * Wraps the statistics rows, which sit under statisticScenicTickets inside it.
     */
    private MobileStatisticsReport mobileStatisticsReport;
    
    /**
     * @return the mobileStatisticsReport
     */
    public MobileStatisticsReport getMobileStatisticsReport() {
        return mobileStatisticsReport;
    }
    
    /**
     * @param mobileStatisticsReport
     *            the mobileStatisticsReport to set
     */
    public void setMobileStatisticsReport(MobileStatisticsReport mobileStatisticsReport) {
        this.mobileStatisticsReport = mobileStatisticsReport;
    }
    
    /**
     * @return the subOrderMobiles
     */
    public SubOrderMobiles getSubOrderMobiles() {
        return subOrderMobiles;
    }
    
    /**
     * @param subOrderMobiles
     *            the subOrderMobiles to set
     */
    public void setSubOrderMobiles(SubOrderMobiles subOrderMobiles) {
        this.subOrderMobiles = subOrderMobiles;
    }
    
    /**
     * @return the hotelTickets
     */
    public HotelTickets getHotelTickets() {
        return hotelTickets;
    }
    
    /**
     * @param hotelTickets
     *            the hotelTickets to set
     */
    public void setHotelTickets(HotelTickets hotelTickets) {
        this.hotelTickets = hotelTickets;
    }
    
    /**
     * @return the goodsInfos
     */
    public GoodsInfos getGoodsInfos() {
        return goodsInfos;
    }
    
    /**
     * @param goodsInfos
     *            the goodsInfos to set
     */
    public void setGoodsInfos(GoodsInfos goodsInfos) {
        this.goodsInfos = goodsInfos;
    }
    
    /**
     * @return the alipayStr
     */
    public String getAlipayStr() {
        return alipayStr;
    }
    
    /**
     * @param alipayStr
     *            the alipayStr to set
     */
    public void setAlipayStr(String alipayStr) {
        this.alipayStr = alipayStr;
    }
    
    /**
     * @return the order
     */
    public Order getOrder() {
        return order;
    }
    
    /**
     * @param order
     *            the order to set
     */
    public void setOrder(Order order) {
        this.order = order;
    }
    
    /**
     * @return the scenicInfos
     */
    public ScenicInfos getScenicInfos() {
        return scenicInfos;
    }
    
    /**
     * @param scenicInfos
     *            the scenicInfos to set
     */
    public void setScenicInfos(ScenicInfos scenicInfos) {
        this.scenicInfos = scenicInfos;
    }
    
    /**
     * @return the corpInfos
     */
    public CorpInfos getCorpInfos() {
        return corpInfos;
    }
    
    /**
     * @param corpInfos
     *            the corpInfos to set
     */
    public void setCorpInfos(CorpInfos corpInfos) {
        this.corpInfos = corpInfos;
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
    
    public String getCode() {
        // The result code is text, not a number. Put the string literal first when comparing, so a
        // missing code (null) does not throw.
        return code;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    /**
     * @return the sessionId
     */
    public String getSessionId() {
        // Its note marks the session id as required, but nothing here enforces that. A null is
        // stored as given.
        return sessionId;
    }
    
    /**
     * @param sessionId
     *            the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * @return the accountInfo
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
    
    /**
     * @param accountInfo
     *            the accountInfo to set
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
    
    /**
     * @return the usrLinkMans
     */
    public UsrLinkMans getUsrLinkMans() {
        return usrLinkMans;
    }
    
    /**
     * @param usrLinkMans
     *            the usrLinkMans to set
     */
    public void setUsrLinkMans(UsrLinkMans usrLinkMans) {
        this.usrLinkMans = usrLinkMans;
    }
    
    /**
     * @return the usrLinkMan
     */
    public UsrLinkMan getUsrLinkMan() {
        return usrLinkMan;
    }
    
    /**
     * @param usrLinkMan
     *            the usrLinkMan to set
     */
    public void setUsrLinkMan(UsrLinkMan usrLinkMan) {
        this.usrLinkMan = usrLinkMan;
    }
}
