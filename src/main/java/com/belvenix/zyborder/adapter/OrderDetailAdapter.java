package com.belvenix.zyborder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tickets a package holds: name, count and price.
 */
public class OrderDetailAdapter extends BaseAdapter {

	private final Context mContext;

	private List<GoodsInfo> list = new ArrayList<GoodsInfo>();

	public OrderDetailAdapter(Context context) {
		this.mContext = context;
	}

	/** Shows list in place of the rows, or after them when append is true. */
	public void setContentArray(List<GoodsInfo> list, boolean append) {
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
		GoodsInfo goods = list.get(position);
		return ScenicTicketAdapter.bindRow(mContext, view, parent, goods.getName(), "x" + goods.getQuantity(),
				"￥" + StringUtil.saveTwoNumber(goods.getPrice()));
	}
}
