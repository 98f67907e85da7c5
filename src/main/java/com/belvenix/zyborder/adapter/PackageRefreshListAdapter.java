/*
 * Binds a list of SubOrderMobile package sub-orders to recycled rows inflated from item_package.
 * getView reuses or creates a ViewHolder and fills its text through setResource. The order's pay
 * and check status then pick one of five Show methods, which set which widgets are visible and
 * what the action label reads. When the action is tapped, that label is read back to choose a type
 * code, and getOrder copies the sub-order into an Order; both go in the Intent that starts
 * TicketDetailActivity. The list given to the constructor is held by reference, so rows show that
 * list as it is when they are drawn.
 */
package com.belvenix.zyborder.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.TicketDetailActivity;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.SubOrderMobile;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for package sub-orders. Each row shows one SubOrderMobile, and its action button opens
 * TicketDetailActivity. Rows are recycled, so each row's look depends on which Show method
 * getView calls for it.
 */
public class PackageRefreshListAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's list; the empty list here is only what the field holds before
	 * that assignment.
	 */
	private List<SubOrderMobile> data = new ArrayList<SubOrderMobile>();
	/**
	 * The activity given to this adapter's constructor, which its click listeners start screens
	 * from.
	 */
	private Context context;
	private String text;

	public PackageRefreshListAdapter(FragmentActivity activity,
			List<SubOrderMobile> mList) {
		context = activity;
		// Keeps the caller's list itself, not a copy; getCount and getView read it on every call,
		// so changes to it appear once the list is redrawn.
		this.data = mList;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SubOrderMobile; code that needs the order must
		// index data directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no view to recycle, and its ViewHolder is stored as
		// the tag so later binds reach the widgets without searching the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_package, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SubOrderMobile ticket = data.get(position);
		// Runs on every bind, recycled or new, so the texts and the click listener always belong
		// to the order at this position.
		holder.setResource(ticket);
		System.out.println("----支付状态---->" + ticket.getPayStatus() + "----检票状态--->" + ticket.getCheckStatus());
		// Pay status decides first. A blank pay status is treated like "payed", and the check
		// status then picks the view. A pay or check status that matches none of these values
		// shows the row as invalid, so a recycled row keeps nothing of its previous order.
		if ("wait_pay".equals(ticket.getPayStatus())//待支付
				) {
			holder.ShowPendingPaymentView(ticket);
		} else if ("payed".equals(ticket.getPayStatus())
				|| StringUtil.isBlank(ticket
						.getPayStatus())) {
			if ("un_check".equals(ticket
					.getCheckStatus())) {// 已支付，未检票
				holder.ShowPaidView(ticket);
			} else if ("checking".equals(ticket
					.getCheckStatus())) {// 检票中
				holder.ShowChickingView(ticket);
			} else if ("checked".equals(ticket
					.getCheckStatus())) {// 交易成功
				holder.ShowTradingSuccess(ticket);
			} else {
				holder.ShowDefoult(ticket);
			}
		} else {
			holder.ShowDefoult(ticket);
		}

		// Runs after the Show call, so the check and retreat counts are visible on every row
		// whatever the chosen Show method set for them.
		holder.retreat.setVisibility(View.VISIBLE);
		holder.check.setVisibility(View.VISIBLE);

		return convertView;
	}

	/**
	 * Holds the widgets of one row, found once when the row is inflated, plus the methods that
	 * fill them and set their visibility for an order state.
	 */
	public class ViewHolder {

		public TextView ticketName;
		public ImageView iconImage;
		public TextView totalPrice;
		public TextView ticketNnumber;
		public TextView check;
		public TextView retreat;
		public TextView type;
		public TextView submitButton;
		public TextView orderCoce;

		public ViewHolder(View convertView) {
			ticketName = (TextView) convertView.findViewById(R.id.ticket_name);
			iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
			totalPrice = (TextView) convertView
					.findViewById(R.id.ticket_total_price);
			ticketNnumber = (TextView) convertView
					.findViewById(R.id.ticket_number);
			check = (TextView) convertView.findViewById(R.id.check);
			retreat = (TextView) convertView.findViewById(R.id.retreat);
			type = (TextView) convertView.findViewById(R.id.type);
			submitButton = (TextView) convertView.findViewById(R.id.submit);
			orderCoce = (TextView) convertView.findViewById(R.id.orderCoce);
		}

		public void setResource(final SubOrderMobile ticket) {
			ticketName.setText(ticket.getGoodsName());
			totalPrice.setText("总价：￥" + ticket.getTotalPrice());
			// Each count is rendered as HTML; getRedCount turns ("数量：", "3") into the label
			// followed by 3 in red font markup.
			ticketNnumber.setText(Html.fromHtml(getRedCount("数量：",
					ticket.getQuantity())));
			check.setText(Html.fromHtml(getRedCount("检:",
					ticket.getAlreadyCheckNum())));
			retreat.setText(Html.fromHtml(getRedCount("退:",
					ticket.getReturnNum())));
			orderCoce.setText(ticket.getOrderCode());

			// A new listener replaces the old one on each bind and captures this call's ticket, so
			// a recycled row opens the order it now shows.
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							TicketDetailActivity.class);
					// The label set by the last Show method decides the type code: "待付款" gives
					// "3", "已检票" gives "4", "待检票" or "检票中" gives "1", and any other text leaves it
					// empty.
					String butStr = submitButton.getText().toString();
					String type = "";
					if ("待付款".equals(butStr)) {// 待付款
						type = "3";
					} else if ("已检票"
							.equals(butStr)) {// 交易成功
						type = "4";
					} else if ("待检票"
							.equals(butStr)||
							"检票中"
							.equals(butStr)) {// 待检票、检票中
						type = "1";
					}
					intent.putExtra(ConstantUtil.INPUT_KEY, type);
					// Built at tap time from the captured ticket, so it carries the values the
					// sub-order holds at that moment.
					Order orderTail = getOrder(ticket);
					intent.putExtra(ConstantUtil.INPUT_VALUE, orderTail);
					context.startActivity(intent);
				}
			});
		}

		/**
		 * 显示待付款状态
		 * 
		 * @param ticket
		 */
		public void ShowPendingPaymentView(SubOrderMobile ticket) {

			// Every Show method sets the visibility of all five state widgets, so whichever one
			// runs last fully decides the row's look.
			iconImage.setVisibility(View.VISIBLE);
			retreat.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setText("待付款");

			type.setVisibility(View.GONE);
		}

		/**
		 * Same visibility as the pending and paid states; only the action label differs, and that
		 * label maps to type "1" when tapped.
		 */
		public void ShowChickingView(SubOrderMobile ticket) {

			iconImage.setVisibility(View.VISIBLE);
			retreat.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setText("检票中");

			type.setVisibility(View.GONE);
		}

		/***
		 * 显示待检票
		 * 
		 * @param ticket
		 */
		public void ShowPaidView(SubOrderMobile ticket) {

			iconImage.setVisibility(View.VISIBLE);
			retreat.setVisibility(View.GONE);
			check.setVisibility(View.GONE);

			submitButton.setVisibility(View.VISIBLE);
			submitButton.setText("待检票");

			type.setVisibility(View.GONE);

		}

		/**
		 * 交易成功
		 * 
		 * @param ticket
		 */
		public void ShowTradingSuccess(SubOrderMobile ticket) {
			iconImage.setVisibility(View.VISIBLE);
			retreat.setVisibility(View.VISIBLE);
			check.setVisibility(View.VISIBLE);

			submitButton.setVisibility(View.VISIBLE);
			submitButton.setText("已检票");

			type.setVisibility(View.GONE);

		}

		/**
		 * The only state that hides both the icon and the action button, leaving nothing to tap,
		 * and the only one that shows the type text.
		 */
		public void ShowDefoult(SubOrderMobile ticket) {

			iconImage.setVisibility(View.GONE);
			retreat.setVisibility(View.VISIBLE);
			check.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.GONE);

			type.setVisibility(View.VISIBLE);
			type.setText("无效订单");
		}

		/**
		 * Copies the sub-order into a new Order for the detail screen; the link mobile comes from
		 * getTel and the name from getGoodsName, and fields not set here keep whatever new Order()
		 * gives them.
		 */
		protected Order getOrder(SubOrderMobile ticket) {
			Order order = new Order();
			order.setAlreadyCheckNum(ticket.getAlreadyCheckNum());
			order.setReturnNum(ticket.getReturnNum());
			order.setName(ticket.getGoodsName());
			order.setOrderCode(ticket.getOrderCode());
			order.setOrderDetailId(ticket.getOrderDetailId());
			order.setLinkName(ticket.getLinkName());
			order.setLinkMobile(ticket.getTel());
			order.setCertificateNo(ticket.getCertificateNo());
			order.setStartDate(ticket.getStartDate());
			order.setEndDate(ticket.getEndDate());
			order.setOccDate(ticket.getOccDate());
			order.setPrice(ticket.getPrice());
			order.setQuantity(ticket.getQuantity());
			order.setAlreadyCheckNum(ticket.getAlreadyCheckNum());
			order.setReturnNum(ticket.getReturnNum());
			order.setCorpName(ticket.getCorpName());
			order.setTotalPrice(ticket.getTotalPrice());
			order.setIsRetreat(ticket.getIsRetreat());
			order.setReturnFee(ticket.getReturnFee());
			order.setBeforeOccDate(ticket.getBeforeOccDate());
			order.setLaterOccDate(ticket.getLaterOccDate());
			order.setTicketTypeId(ticket.getTicketTypeId());

			return order;
		}
	}

	/**
	 * Puts the label before the count wrapped in red font markup for Html.fromHtml; for example
	 * ("退:", "1") gives 退:<font color='#FF0000' size='60'>1</font>, and a null count becomes the
	 * text "null".
	 */
	private String getRedCount(String text, String count) {
		return text + "<font color='#FF0000' size='60'>" + count
				+ "</font>";
	}

}
