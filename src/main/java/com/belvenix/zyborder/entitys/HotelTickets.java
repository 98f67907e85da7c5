/*
 * Wraps a list of HotelTicket objects so XStream can read or write them as repeated children of
 * one hotelTickets element.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("hotelTickets")
public class HotelTickets implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Implicit list, so no wrapper element is written for the field itself; the list starts null
     * until set.
     */
    @XStreamImplicit
    private List<HotelTicket> hotelTicket;

    /**
     * @return the hotelTicket
     */
    public List<HotelTicket> getHotelTicket() {
        return hotelTicket;
    }

    /**
     * @param hotelTicket
     *            the hotelTicket to set
     */
    public void setHotelTicket(List<HotelTicket> hotelTicket) {
        this.hotelTicket = hotelTicket;
    }
}
