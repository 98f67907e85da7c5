package com.belvenix.zyborder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.zyborder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a list, each shown as the three texts of an item_three_text row.
 */
abstract class RowsAdapter<T> extends BaseAdapter {

	protected final Context mContext;

	protected List<T> list = new ArrayList<T>();

	RowsAdapter(Context context) {
		this.mContext = context;
	}

	/** Shows list in place of the rows, or after them when append is true. */
	public void setContentArray(List<T> list, boolean append) {
		if (append) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	/** The three texts of a row. */
	protected abstract String[] texts(T row);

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
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_three_text, parent, false);
		}
		String[] texts = texts(list.get(position));
		((TextView) view.findViewById(R.id.text1)).setText(texts[0]);
		((TextView) view.findViewById(R.id.text2)).setText(texts[1]);
		((TextView) view.findViewById(R.id.text3)).setText(texts[2]);
		return view;
	}
}
