package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;

/**
 * 联系人列表
 */
@XStreamAlias("usrLinkMans")
public class UsrLinkMans implements Serializable {
    private static final long                         serialVersionUID = 1L;
    /**
     * Each contact is its own element directly inside this one, with no list element between.
     */
    @XStreamImplicit()
    private java.util.List<com.belvenix.zyborder.entitys.UsrLinkMan> usrLinkMans;
    
    /**
     * @return the usrLinkMans
     */
    public java.util.List<com.belvenix.zyborder.entitys.UsrLinkMan> getUsrLinkMans() {
        // Null until set or filled; check before iterating.
        return usrLinkMans;
    }
    
    /**
     * @param usrLinkMans
     *            the usrLinkMans to set
     */
    public void setUsrLinkMans(java.util.List<com.belvenix.zyborder.entitys.UsrLinkMan> usrLinkMans) {
        this.usrLinkMans = usrLinkMans;
    }
}
