/*
 * Fills RowsAdapter's three columns with a contact's name, phone and certificate number, in that
 * order.
 */
package com.belvenix.zyborder.adapter;

import android.content.Context;

import com.belvenix.zyborder.entitys.UsrLinkMan;

/**
 * Contacts with name, phone and ID card.
 */
public class ContactsAdapter extends RowsAdapter<UsrLinkMan> {

	public ContactsAdapter(Context context) {
		super(context);
	}

	@Override
	protected String[] texts(UsrLinkMan man) {
		return new String[] { man.getName(), man.getTel(), man.getCertificateNo() };
	}
}
