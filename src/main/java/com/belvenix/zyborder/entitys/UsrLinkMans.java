/*
 * Groups UsrLinkMan entries as repeated children of an XStream-mapped usrLinkMans element,
 * replacing the whole list through its setter.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人列表
 */
@XStreamAlias("usrLinkMans")
public class UsrLinkMans implements Serializable {
    private static final long                         serialVersionUID = 1L;
    /**
     * Implicit list, no wrapper element; it starts null, and the getter hands back the stored list
     * itself.
     */
    @XStreamImplicit()
    private List<UsrLinkMan> usrLinkMans;
    
    /**
     * @return the usrLinkMans
     */
    public List<UsrLinkMan> getUsrLinkMans() {
        return usrLinkMans;
    }
    
    /**
     * @param usrLinkMans
     *            the usrLinkMans to set
     */
    public void setUsrLinkMans(List<UsrLinkMan> usrLinkMans) {
        this.usrLinkMans = usrLinkMans;
    }
}
