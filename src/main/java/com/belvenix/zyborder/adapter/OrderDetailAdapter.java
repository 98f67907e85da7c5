/*
 * Fills RowsAdapter's three columns for each goods item: the name, the quantity after "x", and the
 * price passed through saveTwoNumber after "￥".
 */
package com.belvenix.zyborder.adapter;

import android.content.Context;

import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.util.StringUtil;

/**
 * The tickets a package holds: name, count and price.
 */
public class OrderDetailAdapter extends RowsAdapter<GoodsInfo> {

	public OrderDetailAdapter(Context context) {
		super(context);
	}

	@Override
	protected String[] texts(GoodsInfo goods) {
		return new String[] { goods.getName(), "x" + goods.getQuantity(), "￥" + StringUtil.saveTwoNumber(goods.getPrice()) };
	}
}
