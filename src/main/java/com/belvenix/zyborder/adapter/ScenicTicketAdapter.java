package com.belvenix.zyborder.adapter;

import android.content.Context;

import com.belvenix.zyborder.entitys.StatisticScenicTicket;
import com.belvenix.zyborder.util.StringUtil;

import java.util.ArrayList;

/**
 * Report rows: goods name, number sold and amount.
 */
public class ScenicTicketAdapter extends RowsAdapter<StatisticScenicTicket> {

	public ScenicTicketAdapter(Context context) {
		super(context);
	}

	/** Adds the rows of list (none for null), after clearing the old rows when clear is true. */
	public void setData(ArrayList<StatisticScenicTicket> list, boolean clear) {
		if (clear) {
			this.list.clear();
		}
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(StatisticScenicTicket ticket) {
		return new String[] { ticket.getTicketName(), ticket.getSellNum(),
				"￥" + StringUtil.saveTwoNumber(ticket.getSellTotalPrice()) };
	}
}
