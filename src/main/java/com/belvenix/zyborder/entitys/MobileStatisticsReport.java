/*
 * Nests a StatisticScenicTickets list holder inside an XStream-mapped mobileStatisticsReport
 * element, with one getter and setter as its only behavior.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("mobileStatisticsReport")
public class MobileStatisticsReport implements Serializable {
    private static final long     serialVersionUID = 1L;
    /**
     * 门票信息
     */
    private StatisticScenicTickets statisticScenicTickets;
    
    /**
     * @return the statisticScenicTickets
     */
    public StatisticScenicTickets getStatisticScenicTickets() {
        // Returns null until a setter call or a parsed document supplies the nested element.
        return statisticScenicTickets;
    }
    
    /**
     * @param statisticScenicTickets the statisticScenicTickets to set
     */
    public void setStatisticScenicTickets(StatisticScenicTickets statisticScenicTickets) {
        this.statisticScenicTickets = statisticScenicTickets;
    }
}
