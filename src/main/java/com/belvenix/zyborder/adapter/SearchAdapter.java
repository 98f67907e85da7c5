/*
 * Feeds an expandable list of search results: each ScenicInfo becomes a group headed by its name,
 * and each of its GoodsInfo entries becomes a TestTicket child. setData stores the list and the
 * ticket type, rebuilds the group names and child lists together, and notifies the view, so it has
 * to run before the list is shown. ticketType is shared state read in three places: it sets each
 * child's type when children are built, picks the group layout when a group row is inflated, and
 * picks the one-character label each child row shows.
 */
package com.belvenix.zyborder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.entitys.ScenicInfo;
import com.belvenix.zyborder.entitys.TestTicket;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseExpandableListAdapter {

	/**
	 * Group names, index-aligned with childTickets; getGroup replaces both on every setData call.
	 */
	private ArrayList<String> group;
	private Context context;
	private ArrayList<ScenicInfo> data;
	private List<List<TestTicket>> childTickets = new ArrayList<List<TestTicket>>();
	/**
	 * Last value passed to setData; only 2 and 3 change the layout, child type or label, and every
	 * other value is handled alike.
	 */
	private int ticketType;

	public SearchAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setData(ArrayList<ScenicInfo> data, boolean clear,
			int ticketType) {
		// With clear set, the previously held list is emptied before the reference is replaced;
		// with clear false, the old list is left untouched.
		if (clear && this.data != null) {
			this.data.clear();
		}
		this.data = data;
		// Must be stored before getGroup runs, because getTickets reads it to set each child's
		// type.
		this.ticketType =ticketType;
		getGroup();
		notifyDataSetChanged();
	}

	private void getGroup() {
		ArrayList<String> groupList = new ArrayList<String>();
		// children are rebuilt together with the groups so indices stay aligned
		childTickets.clear();
		for (int i = 0; i < this.data.size(); i++) {
			ScenicInfo info = data.get(i);
			groupList.add(info.getName());
			List<GoodsInfo> goodsInfo = info.getGoodsInfos().getGoodsInfo();
			childTickets.add(getTickets(goodsInfo));
		}
		group = groupList;
	}

	private List<TestTicket> getTickets(List<GoodsInfo> goodsInfo) {
		List<TestTicket> list = new ArrayList<TestTicket>();
		for (GoodsInfo data : goodsInfo) {
			TestTicket ticket = new TestTicket();
			ticket.setName(data.getName());
			ticket.setCode(data.getCode());
			ticket.setPrice(data.getPrice());
			ticket.setOccDate(data.getOccDate());
			ticket.setOffDate(data.getOffDate());
			ticket.setTicketTypeId(data.getTicketTypeId());
			ticket.setIsReturn(data.getIsReturn());
			ticket.setBeforeOccDate(data.getBeforeOccDate());
			ticket.setLaterOccDate(data.getLaterOccDate());
			ticket.setReturnFree(data.getReturnFree());
			ticket.setStartDate(data.getStartDate());
			ticket.setEndDate(data.getEndDate());
			ticket.setHotelTicket(data.getHotelTicket());
			ticket.setStockModel(data.getStockModel());
			ticket.setStoreNum(data.getStoreNum());
			// TestTicket types: 0 ticket, 1 package, 2 hotel; ticketType 3 marks a package list.
			ticket.setType(ticketType == 3 ? 1 : ticketType == 2 ? 2 : 0);
			list.add(ticket);
		}
		return list;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childTickets.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childTickets.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they only tell children apart within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			// The layout is chosen only when a group row is inflated; a recycled group row keeps
			// the layout it was built with.
			if (ticketType == 2) {
				convertView = inflate(R.layout.item_search_group2);
			} else {
				convertView = inflate(R.layout.item_search_group);
			}
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		String resource = group.get(groupPosition);
		holder.showResource(resource);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = inflate(R.layout.item_search_child);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Reads from the lists built by getGroup, so positions match the data from the last
		// setData call.
		TestTicket resource = childTickets.get(groupPosition).get(childPosition);
		holder.showResource(resource);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {

		public TextView name;

		public GroupHolder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.text_name);
		}

		public void showResource(String resource) {
			name.setText(resource);
		}
	}

	class ChildHolder {
		public TextView name;
		public TextView type;
		public TextView price;

		public ChildHolder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.text_name);
			type = (TextView) convertView.findViewById(R.id.text_type);
			price = (TextView) convertView.findViewById(R.id.text_price);
		}

		public void showResource(TestTicket resource) {
			name.setText(resource.getName());
			// The label follows the adapter's current ticketType, not the type stored on the
			// TestTicket: 3 shows "套", 2 shows "酒", and anything else shows "单".
			if (ticketType == 3) {
				type.setText("套");
			}
			else if (ticketType == 2) {
				type.setText("酒");
			} else {
				type.setText("单");
			}
			// The price is shown as stored after the currency sign and a space; a null price
			// prints as "null".
			price.setText("￥ " + resource.getPrice());
		}
	}

	/**
	 * Inflates with a null root, so layout parameters declared on the layout's root view are not
	 * applied.
	 */
	protected View inflate(int resource) {
		return LayoutInflater.from(context).inflate(resource, null);
	}

}
