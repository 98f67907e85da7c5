/*
 * Wraps a single ScenicOrder, not a list, as the one nested child of an XStream-mapped
 * scenicOrders element; the field stays null until set.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("scenicOrders")
public class ScenicOrders implements Serializable {
    private static final long serialVersionUID = 1L;
    private ScenicOrder       scenicOrder;
    
    
    public ScenicOrder getScenicOrder() {
        return scenicOrder;
    }
    
    
    public void setScenicOrder(ScenicOrder scenicOrder) {
        this.scenicOrder = scenicOrder;
    }
    
    
}
