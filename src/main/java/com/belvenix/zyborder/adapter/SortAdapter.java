/*
 * Lists SortModel rows under letter headers: a row shows its catalog letter only when
 * getPositionForSection finds it to be the first row with that first letter. The list must already
 * be grouped by letter, or the later rows of a letter that appears twice get no header.
 */
package com.belvenix.zyborder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.SortModel;

import java.util.List;

/**
 * Providers sorted by letter; the first row of each letter shows the letter above the name.
 */
public class SortAdapter extends BaseAdapter {

	private final Context mContext;

	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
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

	/** The first position whose sort letter is section, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Compares the char code of the first sort letter with section, so 'B' matches 66; an
			// empty or null sort letter string throws.
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		int section = model.getSortLetters().charAt(0);
		// Each row scans the list from its start, so the work per row grows with the length of the
		// list.
		letter.setVisibility(position == getPositionForSection(section) ? View.VISIBLE : View.GONE);
		letter.setText(model.getSortLetters());
		((TextView) view.findViewById(R.id.title)).setText(model.getName());
		return view;
	}
}
