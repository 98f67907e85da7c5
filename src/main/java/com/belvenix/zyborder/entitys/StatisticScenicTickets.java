/*
 * Collects StatisticScenicTicket entries so XStream can read or write them as repeated children of
 * one statisticScenicTickets element, reached from MobileStatisticsReport.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("statisticScenicTickets")
public class StatisticScenicTickets implements Serializable {
    private static final long             serialVersionUID = 1L;
    /**
     * Implicit: entries sit directly under the parent with no wrapper for the list field; the list
     * starts null, so check before iterating.
     */
    @XStreamImplicit
    private List<StatisticScenicTicket> statisticScenicTickets;
    
    /**
     * @return the statisticScenicTickets
     */
    public List<StatisticScenicTicket> getStatisticScenicTickets() {
        return statisticScenicTickets;
    }
    
    /**
     * @param statisticScenicTickets the statisticScenicTickets to set
     */
    public void setStatisticScenicTickets(List<StatisticScenicTicket> statisticScenicTickets) {
        this.statisticScenicTickets = statisticScenicTickets;
    }
}
