/*
 * Pairs an Order with a ReturnTickets holder under one orderRequest element; XStream names each
 * child element after its field, order and returnTickets.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("orderRequest")
public class OrderRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Either field may stay null; XStream omits null fields when writing.
     */
    private Order             order;
    private ReturnTickets     returnTickets;
    
    
    public ReturnTickets getReturnTickets() {
        return returnTickets;
    }
    public void setReturnTickets(ReturnTickets returnTickets) {
        this.returnTickets = returnTickets;
    }
    public Order getOrder() {
        return order;
    }
    public void setOrder(Order order) {
        this.order = order;
    }
    
}
