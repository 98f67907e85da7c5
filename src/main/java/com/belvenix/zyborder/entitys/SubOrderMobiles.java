/*
 * Holds the SubOrderMobile entries that XStream maps as repeated children of one subOrderMobiles
 * element, with the whole list read or replaced through one getter and setter.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("subOrderMobiles")
public class SubOrderMobiles implements Serializable {
    private static final long                                 serialVersionUID = 1L;
    /**
     * No wrapper element is written for this list; the field starts null.
     */
    @XStreamImplicit
    private List<SubOrderMobile> subOrderMobiles;
    
    /**
     * @return the subOrderMobiles
     */
    public List<SubOrderMobile> getSubOrderMobiles() {
        return subOrderMobiles;
    }
    
    /**
     * @param subOrderMobiles
     *            the subOrderMobiles to set
     */
    public void setSubOrderMobiles(List<SubOrderMobile> subOrderMobiles) {
        this.subOrderMobiles = subOrderMobiles;
    }
    
}
