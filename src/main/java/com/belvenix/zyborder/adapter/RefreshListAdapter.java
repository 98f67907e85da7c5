/*
 * Binds a list of SubOrderMobile orders to recycled rows inflated from item_ticket. getView reuses
 * or creates a ViewHolder and fills its texts through setResource, including a total price that
 * falls back to a failure text when blank. The pay status, the check status and, for unchecked
 * paid orders, the already-checked count then pick one of five Show methods. Each Show method sets
 * which widgets are visible and what the action label reads. When the action is tapped, that label
 * is turned into a type code, and getOrder copies the order into an Order; both are passed to
 * TicketDetailActivity. The constructor's list is held by reference, so later changes to it show
 * on the next redraw.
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

public class RefreshListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list; this empty list is only the value before construction
     * finishes.
     */
    private List<SubOrderMobile> data = new ArrayList<SubOrderMobile>();
    /**
     * The activity given to this adapter's constructor, which its click listeners start screens
     * from.
     */
    private Context context;
    private String text;

    public RefreshListAdapter(FragmentActivity activity,
                              List<SubOrderMobile> mList) {
        context = activity;
        // Stores the caller's list itself rather than a copy, so getCount and getView always see
        // its current contents.
        this.data = mList;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SubOrderMobile; to get the order itself, index data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when the list offers no view to recycle; the ViewHolder is kept in the tag
        // so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_ticket, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubOrderMobile ticket = data.get(position);
        // Called for recycled rows too, so every text and the click listener are reset to this
        // position's order before the state view is chosen.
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
                // An "un_check" order that already has checked tickets is shown as checking. For
                // example, "2" shows "检票中", and "0" or a missing count shows "待检票".
                // Integer.valueOf throws NumberFormatException if the count is not numeric.
                if (!StringUtil.isBlank(ticket.getAlreadyCheckNum())
                        && Integer.valueOf(ticket.getAlreadyCheckNum()) > 0) {
                    holder.ShowChickingView(ticket);
                } else {
                    holder.ShowPaidView(ticket);

                }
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

        // Runs after whichever Show method was called, so the check and retreat counts end up
        // visible on every row regardless of what that method set.
        holder.retreat.setVisibility(View.VISIBLE);
        holder.check.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Caches one row's widgets and holds the methods that fill them and switch them between order
     * states.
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
            // A blank total price shows "获取失败" instead of a number; otherwise the value is
            // formatted by StringUtil.saveTwoNumber before the currency sign is prepended.
            if (StringUtil.isBlank(ticket.getTotalPrice())) {
                totalPrice.setText("总价：获取失败");
            } else {
                totalPrice.setText("总价：￥" + StringUtil.saveTwoNumber(ticket.getTotalPrice()));
            }
            // Quantity, checked and returned counts each go through getRedCount and Html.fromHtml,
            // so the number after the label is drawn in red.
            ticketNnumber.setText(Html.fromHtml(getRedCount("数量：",
                    ticket.getQuantity())));
            check.setText(Html.fromHtml(getRedCount("检:",
                    ticket.getAlreadyCheckNum())));
            retreat.setText(Html.fromHtml(getRedCount("退:",
                    ticket.getReturnNum())));
            orderCoce.setText(ticket.getOrderCode());
            // Re-registered on every bind with this call's ticket captured, so tapping a recycled
            // row opens the order now shown in it, not an earlier one.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,
                            TicketDetailActivity.class);
                    // The type code is derived from the label the last Show method wrote: "待付款"
                    // gives "3", "已检票" gives "4", "待检票" or "检票中" gives "1", and any other label
                    // leaves the code empty.
                    String butStr = submitButton.getText().toString();
                    String type = "";
                    if ("待付款".equals(butStr)) {// 待付款
                        type = "3";
                    } else if ("已检票"
                            .equals(butStr)) {// 交易成功
                        type = "4";
                    } else if ("待检票"
                            .equals(butStr) ||
                            "检票中"
                                    .equals(butStr)) {// 待检票、检票中
                        type = "1";
                    }
                    intent.putExtra(ConstantUtil.INPUT_KEY, type);
                    // The Order is rebuilt on each tap from the captured ticket, so it reflects
                    // the sub-order's values at that moment.
                    Order orderTail = getOrder(ticket);
                    intent.putExtra(ConstantUtil.INPUT_VALUE, orderTail);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * 显示待付款状态
         */
        public void ShowPendingPaymentView(SubOrderMobile ticket) {

            // All five Show methods set the visibility of the same five widgets, so the last one
            // called decides the whole row state.
            iconImage.setVisibility(View.VISIBLE);
            retreat.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("待付款");

            type.setVisibility(View.GONE);
        }

        /***
         * 显示待检票
         *
         */
        public void ShowPaidView(SubOrderMobile ticket) {

            // Reached only for a paid, un_check order whose already-checked count is blank or not
            // above zero; any positive count routes to ShowChickingView instead.
            iconImage.setVisibility(View.VISIBLE);
            retreat.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("待检票");

            type.setVisibility(View.GONE);
        }

        public void ShowChickingView(SubOrderMobile ticket) {

            // Used both for the "checking" status and for un_check orders with a positive checked
            // count; either way the label is "检票中" and a tap sends type "1".
            iconImage.setVisibility(View.VISIBLE);
            retreat.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("检票中");

            type.setVisibility(View.GONE);
        }

        /**
         * 交易成功
         */
        public void ShowTradingSuccess(SubOrderMobile ticket) {
            // The only state besides ShowDefoult that keeps the check and retreat counts visible,
            // with the action labelled "已检票", which maps to type "4".
            iconImage.setVisibility(View.VISIBLE);
            retreat.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);

            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("已检票");

            type.setVisibility(View.GONE);
        }

        public void ShowDefoult(SubOrderMobile ticket) {

            // Hides the icon and the action button, so an invalid row offers nothing to tap, and
            // shows "无效订单" in the type text.
            iconImage.setVisibility(View.GONE);
            retreat.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);

            type.setVisibility(View.VISIBLE);
            type.setText("无效订单");
        }

        /**
         * Copies the order's fields into a new Order for the detail screen; the link mobile comes
         * from getTel, the name from getGoodsName, and fields not set here, such as the ticket
         * type id, keep what new Order() gives them.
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

            return order;
        }
    }

    /**
     * Appends the count inside red font markup after the label for Html.fromHtml; ("检:", "2")
     * gives 检:<font color='#FF0000' size='60'>2</font>, and a null count prints as "null".
     */
    private String getRedCount(String text, String count) {
        return text + "<font color='#FF0000' size='60'>" + count
                + "</font>";
    }

}
