/*
 * Fills a payment-success screen in BaseActivity's order. initArgs reads the type, the Order under
 * INPUT_VALUE and the TestTicket under INPUT_TITLE, initView finds the title bar and three texts,
 * and initData writes them.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Order;
import com.belvenix.zyborder.entitys.TestTicket;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.widget.Titlebar;

/**
 * 支付成功: shows the order that was paid. "type" 1 is an Alipay ticket or package payment, 4 a
 * hotel one, whose name comes from the TestTicket under INPUT_TITLE.
 */
public class SuccessActivity extends BaseActivity {

	private int type;

	private Order order;

	private TestTicket ticket;

	private Titlebar mTitlebar;

	private TextView mTvName;

	private TextView mTvOrderCode;

	private TextView mTvPrice;

	@Override
	protected int initArgs(Intent intent) {
		// A missing "type" extra counts as 1.
		type = intent.getIntExtra("type", 1);
		order = (Order) intent.getSerializableExtra(ConstantUtil.INPUT_VALUE);
		ticket = (TestTicket) intent.getSerializableExtra(ConstantUtil.INPUT_TITLE);
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_success);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTvName = (TextView) findViewById(R.id.ticket_name);
		mTvOrderCode = (TextView) findViewById(R.id.order_number);
		mTvPrice = (TextView) findViewById(R.id.ticket_total_price);
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle("支付成功");
		// Only type 4 with a ticket takes the ticket's name. Every other case, type 4 without a
		// ticket included, uses the order's name, and the order code and price below always come
		// from order, so an Order must be passed.
		if (type == 4 && ticket != null) {
			mTvName.setText(ticket.getName());
		} else {
			mTvName.setText(order.getName());
		}
		mTvOrderCode.setText(order.getOrderCode());
		mTvPrice.setText("总价：" + StringUtil.saveTwoNumber(order.getTotalPrice()));
		return 1;
	}
}
