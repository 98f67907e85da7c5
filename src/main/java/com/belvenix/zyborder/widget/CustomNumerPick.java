/*
 * Lays out a horizontal minus, count, plus row of TextViews whose default click handlers call
 * reduceCount and addCount, which step count within 1..maxNum and copy it into the middle view. A
 * listener set through setAddClickListener or setrduceClickListener replaces that stepping, so it
 * must call addCount or reduceCount itself for the number to move. Lowering maxNum leaves a larger
 * count as it is and only stops further increments.
 */
package com.belvenix.zyborder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "- count +" picker. The count starts at 1 and stays between 1 and maxNum. Listeners set with
 * setAddClickListener / setrduceClickListener take over the buttons and step the count themselves.
 */
public class CustomNumerPick extends LinearLayout {

	public int maxNum = Integer.MAX_VALUE;

	private int count = 1;

	private final TextView mTvReduce;

	private final TextView mTvCount;

	private final TextView mTvAdd;

	public CustomNumerPick(Context context) {
		this(context, null);
	}

	public CustomNumerPick(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Children are added in call order, so the row reads minus, count, plus from left to
		// right.
		mTvReduce = addText(context, "-");
		mTvCount = addText(context, String.valueOf(count));
		mTvAdd = addText(context, "+");
		mTvReduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reduceCount();
			}
		});
		mTvAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addCount();
			}
		});
	}

	private TextView addText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setMinWidth(80);
		addView(view);
		return view;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public int getCount() {
		return count;
	}

	public void addCount() {
		// With maxNum 3 and count 3, a tap changes nothing and the text stays "3".
		if (count < maxNum) {
			count++;
			mTvCount.setText(String.valueOf(count));
		}
	}

	public void reduceCount() {
		if (count > 1) {
			count--;
			mTvCount.setText(String.valueOf(count));
		}
	}

	public void setAddClickListener(OnClickListener listener) {
		mTvAdd.setOnClickListener(listener);
	}

	public void setrduceClickListener(OnClickListener listener) {
		mTvReduce.setOnClickListener(listener);
	}
}
