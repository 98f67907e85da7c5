/*
 * Wraps a list of FamilyOrder for XStream under the familyOrders element, with the items written
 * directly inside it.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("familyOrders")
public class FamilyOrders implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Implicit collection: a null or empty list produces no child elements at all.
	 */
	@XStreamImplicit
	private List<FamilyOrder> familyOrder;

	public List<FamilyOrder> getFamilyOrder() {
		return familyOrder;
	}

	public void setFamilyOrder(List<FamilyOrder> familyOrder) {
		this.familyOrder = familyOrder;
	}
	
}
