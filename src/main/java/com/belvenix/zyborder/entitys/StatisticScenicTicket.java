package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * One row of the sales statistics report.
 */
@XStreamAlias("statisticScenicTicket")
public class StatisticScenicTicket implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * 门票名称
     */
    private String            ticketName;
    /**
     * 销售金额
     */
    private String            sellTotalPrice;
    /**
     * 销售数量
     */
    private String            sellNum;
    
    /**
     * @return the ticketName
     */
    public String getTicketName() {
        return ticketName;
    }
    
    /**
     * @param ticketName
     *            the ticketName to set
     */
    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }
    
    /**
     * @return the sellTotalPrice
     */
    public String getSellTotalPrice() {
        // Amount and count stay as text and are never parsed here. Parse them where needed and
        // treat null as a missing value. Parsing "12.50" into a BigDecimal keeps the cents exact.
        return sellTotalPrice;
    }
    
    /**
     * @param sellTotalPrice
     *            the sellTotalPrice to set
     */
    public void setSellTotalPrice(String sellTotalPrice) {
        this.sellTotalPrice = sellTotalPrice;
    }
    
    /**
     * @return the sellNum
     */
    public String getSellNum() {
        return sellNum;
    }
    
    /**
     * @param sellNum
     *            the sellNum to set
     */
    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }
    
}
