package com.belvenix.zyborder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.StatisticScenicTicket;
import com.belvenix.zyborder.util.StringUtil;

import java.util.ArrayList;

/**
 * Report rows: goods name, number sold and amount.
 */
public class ScenicTicketAdapter extends BaseAdapter {

	private final Context mContext;

	private final ArrayList<StatisticScenicTicket> list = new ArrayList<StatisticScenicTicket>();

	public ScenicTicketAdapter(Context context) {
		this.mContext = context;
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
		StatisticScenicTicket ticket = list.get(position);
		return bindRow(mContext, view, parent, ticket.getTicketName(), ticket.getSellNum(),
				"￥" + StringUtil.saveTwoNumber(ticket.getSellTotalPrice()));
	}

	/** Fills an item_three_text row, inflating it when view is null. */
	static View bindRow(Context context, View view, ViewGroup parent, String first, String second, String third) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_three_text, parent, false);
		}
		((TextView) view.findViewById(R.id.text1)).setText(first);
		((TextView) view.findViewById(R.id.text2)).setText(second);
		((TextView) view.findViewById(R.id.text3)).setText(third);
		return view;
	}
}
