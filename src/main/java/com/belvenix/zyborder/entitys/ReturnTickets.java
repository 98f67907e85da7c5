/*
 * Holds one ReturnTicket object, not a list, under an XStream-mapped returnTickets element,
 * exposed through a plain getter and setter.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("returnTickets")
public class ReturnTickets implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Plain object field, so it appears as a single nested returnTicket element.
     */
    private ReturnTicket      returnTicket;
    /**
     * @return the returnTicket
     */
    public ReturnTicket getReturnTicket() {
        return returnTicket;
    }
    /**
     * @param returnTicket the returnTicket to set
     */
    public void setReturnTicket(ReturnTicket returnTicket) {
        this.returnTicket = returnTicket;
    }
    
}
