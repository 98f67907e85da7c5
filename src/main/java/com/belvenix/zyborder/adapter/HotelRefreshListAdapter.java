/*
 * Binds hotel sub-orders to rows of the item_ticket layout. Each row shows the goods name, a total
 * summed over the detail entries, the quantity, the checked and returned counts and the order
 * code, then a state picked from the pay and check status. A ViewHolder is made once per inflated
 * row and stored in the view tag. On every getView, setResource rebinds the values and a fresh
 * click listener, so the button always acts on the row's current sub-order. The click copies the
 * sub-order into an Order and a TestTicket and sends them, with the sub-order itself, to the
 * detail screen.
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
import com.belvenix.zyborder.activity.HoteilDetail2Activity;
import com.belvenix.zyborder.entitys.HotelOrderDetailDto;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.SubOrderMobile;
import com.belvenix.zyborder.entitys.TestTicket;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists SubOrderMobile rows; the submit button on each row opens HoteilDetail2Activity with a type
 * code taken from the button's label.
 */
public class HotelRefreshListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which is kept by reference, so the caller's list must
     * not shrink without notifying the adapter.
     */
    private List<SubOrderMobile> data = new ArrayList<SubOrderMobile>();
    /**
     * The activity given to this adapter's constructor, which its click listeners start screens
     * from.
     */
    private Context context;

    private String text;

    public HotelRefreshListAdapter(FragmentActivity activity, List<SubOrderMobile> data) {
        this.context = activity;
        this.data = data;
    }


    @Override
    public int getCount() {
        // Rows map one-to-one to sub-orders; an empty list shows no rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ticket, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setResource runs before the state methods because it sets only values, while the state
        // methods set the icon, the visibility and the button label.
        SubOrderMobile resource = data.get(position);
        holder.setResource(resource);

        // Each Show method sets every state-dependent view because rows are recycled; a pay or
        // check status that matches none of these values shows the row as invalid.
        if ("wait_pay".equals(resource.getPayStatus())) {
            holder.ShowPendingPaymentView(resource);
        } else if ("payed".equals(resource.getPayStatus()) || StringUtil.isBlank(resource.getPayStatus())) {
            if ("un_check".equals(resource.getCheckStatus())) {
                holder.ShowPaidView(resource);
            } else if ("checking".equals(resource.getCheckStatus())) {
                holder.ShowChickingView(resource);
            } else if ("checked".equals(resource.getCheckStatus())) {
                holder.ShowTradingSuccess(resource);
            } else {
                holder.ShowDefoult(resource);
            }
        } else {
            holder.ShowDefoult(resource);
        }
        // Runs after every state method, so the checked and returned counts end up visible for
        // every status, including the ones that hid them.
        holder.retreat.setVisibility(View.VISIBLE);
        holder.check.setVisibility(View.VISIBLE);
        return convertView;
    }


    public class ViewHolder {
        /**
         * check and retreat show the checked and returned counts, and type shows the invalid-order
         * label.
         */
        public TextView ticketName, ticketNnumber, check, retreat, type;
        public ImageView iconImage;
        public TextView totalPrice;
        public TextView submitButton;
        public TextView orderCoce;

        public ViewHolder(View convertView) {
            this.ticketName = (TextView) convertView.findViewById(R.id.ticket_name);
            this.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
            this.totalPrice = (TextView) convertView.findViewById(R.id.ticket_total_price);//总价
            this.ticketNnumber = (TextView) convertView.findViewById(R.id.ticket_number);//数量

            this.check = (TextView) convertView.findViewById(R.id.check);//检
            this.retreat = (TextView) convertView.findViewById(R.id.retreat);//退

            this.type = (TextView) convertView.findViewById(R.id.type);//无效

            this.submitButton = (TextView) convertView.findViewById(R.id.submit);//按钮
            this.orderCoce = (TextView) convertView.findViewById(R.id.orderCoce);//订单号
        }

        public void setResource(final SubOrderMobile data) {
            this.ticketName.setText(data.getGoodsName());//商品的名称
            // The shown total adds up the detail entries' totals, while the Order sent on click
            // carries the sub-order's own total price.
            this.totalPrice.setText(Html.fromHtml(getRedCount("总价：￥", getTotalPrice(data.getHotelOrderDetailDtos().getHotelOrderDetailDtos()))));//总价
            this.ticketNnumber.setText(Html.fromHtml(getRedCount("数量：", data.getQuantity())));//数量
            this.check.setText(Html.fromHtml(getRedCount("检:", data.getAlreadyCheckNum())));//已检
            this.retreat.setText(Html.fromHtml(getRedCount("退:", data.getReturnNum())));
            this.orderCoce.setText(data.getOrderCode());
            // The listener is replaced on each bind and captures this row's data, so a recycled
            // row never opens an older sub-order.
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is read at click time, so it reflects whichever Show method last
                    // ran on this row; "待检票" and "检票中" give "1", any other label an empty type.
                    String butStr = submitButton.getText().toString();
                    String type = "";
                    if ("待付款".equals(butStr)) {
                        type = "3";
                    } else if ("已检票".equals(butStr)) {
                        type = "4";
                    } else if ("待检票".equals(butStr) || "检票中".equals(butStr)) {
                        type = "1";
                    } 

                    // The TestTicket carries only the unit price and total taken from the Order
                    // built here.
                    Order order = getOrder(data);
                    TestTicket ticket = new TestTicket();
                    ticket.setPrice(order.getPrice());
                    ticket.setSumPrice(order.getTotalPrice());
                    Intent intent = new Intent(context, HoteilDetail2Activity.class);
                    // The detail screen gets the type code under INPUT_KEY and the raw sub-order
                    // under "data", next to the Order and the ticket.
                    intent.putExtra(ConstantUtil.INPUT_KEY, type);
                    intent.putExtra("data", data);
                    intent.putExtra(ConstantUtil.INPUT_VALUE, order);
                    intent.putExtra(ConstantUtil.INPUT_TITLE, ticket);
                    context.startActivity(intent);
                }
            });
        }


        /**
         * Parses each detail's total with Float.valueOf and adds them up; for example, "120.5" and
         * "80" give 200.5, which is passed as "200.5". An empty list gives 0, and a value that is
         * not a number throws NumberFormatException.
         */
        private String getTotalPrice(List<HotelOrderDetailDto> hotelOrderDetailDtos) {
            float sum = 0;
            for (int i = 0; i < hotelOrderDetailDtos.size(); i++) {
                HotelOrderDetailDto hotelOrderDetailDto = hotelOrderDetailDtos.get(i);
                sum = sum + Float.valueOf(hotelOrderDetailDto.getTotalPrice());
            }
            return StringUtil.saveTwoNumber(sum+"");
        }


        /**
         * The "待付款" label set here becomes type "3" on click.
         */
        public void ShowPendingPaymentView(SubOrderMobile ticket) {
            this.iconImage.setImageResource(R.drawable.jiu);
            this.retreat.setVisibility(View.GONE);
            this.check.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.VISIBLE);
            this.submitButton.setText("待付款");
            this.type.setVisibility(View.GONE);
        }

        /**
         * Paid but not yet checked; the "待检票" label becomes type "1" on click.
         */
        public void ShowPaidView(SubOrderMobile ticket) {
            this.iconImage.setImageResource(R.drawable.jiu);
            this.retreat.setVisibility(View.GONE);
            this.check.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.VISIBLE);
            this.submitButton.setText("待检票");
            this.type.setVisibility(View.GONE);
        }

        /**
         * The "检票中" label also becomes type "1", the same as the paid state.
         */
        public void ShowChickingView(SubOrderMobile ticket) {
            this.iconImage.setImageResource(R.drawable.jiu);
            this.retreat.setVisibility(View.GONE);
            this.check.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.VISIBLE);
            this.submitButton.setText("检票中");
            this.type.setVisibility(View.GONE);
        }

        /**
         * The only state with the tui icon; the "已检票" label becomes type "4" on click.
         */
        public void ShowTradingSuccess(SubOrderMobile ticket) {
            this.iconImage.setImageResource(R.drawable.tui);
            this.retreat.setVisibility(View.VISIBLE);
            this.check.setVisibility(View.VISIBLE);
            this.submitButton.setVisibility(View.VISIBLE);
            this.submitButton.setText("已检票");
            this.type.setVisibility(View.GONE);
        }

        /**
         * Hides the button so that an invalid order cannot be opened; the button's old label stays
         * but cannot be clicked.
         */
        public void ShowDefoult(SubOrderMobile ticket) {
            this.iconImage.setImageResource(R.drawable.jiu);
            this.retreat.setVisibility(View.VISIBLE);
            this.check.setVisibility(View.VISIBLE);
            this.submitButton.setVisibility(View.GONE);
            this.type.setVisibility(View.VISIBLE);
            this.type.setText("无效订单");
        }


        /**
         * Copies sub-order fields into a new Order. The occurrence date is taken from the start
         * date, and the link mobile from getTel.
         */
        protected Order getOrder(SubOrderMobile ticket) {
            Order order = new Order();
            order.setAlreadyCheckNum(ticket.getAlreadyCheckNum());
            order.setReturnNum(ticket.getReturnNum());
            order.setOrderInfoId(ticket.getOrderInfoId());
            order.setName(ticket.getGoodsName());
            order.setOrderCode(ticket.getOrderCode());/*订单编号*/
            order.setOrderDetailId(ticket.getOrderDetailId());//详情编号
            order.setLinkName(ticket.getLinkName());//联系人名称
            order.setLinkMobile(ticket.getTel());//联系电话
            order.setCertificateNo(ticket.getCertificateNo());//证件号
            order.setStartDate(ticket.getStartDate());//开始时间
            order.setEndDate(ticket.getEndDate());//结束时间
            order.setOccDate(ticket.getStartDate());//出行日期
            order.setPrice(ticket.getPrice());/*商品单价*/
            order.setQuantity(ticket.getQuantity());//数量
            order.setAlreadyCheckNum(ticket.getAlreadyCheckNum());//已检票
            order.setReturnNum(ticket.getReturnNum());//已退数量
            order.setCorpName(ticket.getCorpName());//保存供应商名称
            order.setTotalPrice(ticket.getTotalPrice());//总价
            order.setIsRetreat(ticket.getIsRetreat());
            order.setReturnFee(ticket.getReturnFee());
            order.setBeforeOccDate(ticket.getBeforeOccDate());
            order.setLaterOccDate(ticket.getLaterOccDate());
            return order;
        }


    }

    /**
     * Wraps the count in a red font tag for Html.fromHtml; for example, ("数量：", "2") gives
     * "数量：<font color='#FF0000' size='60'>2</font>".
     */
    private String getRedCount(String name, String count) {
        return name + "<font color='#FF0000' size='60'>" + count + "</font>";
    }


}
