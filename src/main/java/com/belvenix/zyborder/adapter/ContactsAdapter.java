package com.belvenix.zyborder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvenix.zyborder.entitys.UsrLinkMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts with name, phone and ID card.
 */
public class ContactsAdapter extends BaseAdapter {

	private final Context mContext;

	private List<UsrLinkMan> list = new ArrayList<UsrLinkMan>();

	public ContactsAdapter(Context context) {
		this.mContext = context;
	}

	/** Shows list in place of the rows, or after them when append is true. */
	public void setContentArray(List<UsrLinkMan> list, boolean append) {
		if (append) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		UsrLinkMan man = list.get(position);
		return ScenicTicketAdapter.bindRow(mContext, view, parent, man.getName(), man.getTel(), man.getCertificateNo());
	}
}
