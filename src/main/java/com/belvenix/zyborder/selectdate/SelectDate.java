/*
 * Popup date picker with year, month and day wheels that writes the picked date into a target
 * TextView. setDate turns the wheels from text while mSetting is raised, so onChanged ignores
 * those turns and the text is not rewritten. Turns made by the user reach onChanged, which clamps
 * the day to the month's length and then writes the date. setTextView should be called before the
 * popup is shown, or turns write nowhere.
 */
package com.belvenix.zyborder.selectdate;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvenix.zyborder.util.CalendarUtil;

import java.util.Calendar;

/**
 * Popup with year, month and day wheels. The picked date goes into the TextView given to
 * setTextView, in STR_FOMATER_DATA; 确定 closes the popup.
 */
public class SelectDate extends PopupWindow implements OnWheelChangedListener {

	private static final int FIRST_YEAR = 2000;

	/**
	 * The year wheel covers 2000 to 2099. WheelView.setCurrentItem clamps a year outside that
	 * range, e.g. 1999 gives index -1 and shows as 2000.
	 */
	private static final int YEARS = 100;

	private final Context mContext;

	private final WheelView mYear;

	private final WheelView mMonth;

	private final WheelView mDay;

	private TextView mTextView;

	/**
	 * Raised while the code turns wheels itself, so the listener calls this causes return early.
	 */
	private boolean mSetting;

	public SelectDate(Context context, String date) {
		super(context);
		mContext = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView ok = new TextView(context);
		ok.setText("确定");
		ok.setGravity(Gravity.END);
		ok.setPadding(24, 24, 24, 24);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(ok);
		LinearLayout wheels = new LinearLayout(context);
		mYear = addWheel(wheels, new NumberAdapter(FIRST_YEAR, YEARS, "年"));
		mMonth = addWheel(wheels, new NumberAdapter(1, 12, "月"));
		mDay = addWheel(wheels, new NumberAdapter(1, 31, "日"));
		root.addView(wheels);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// The constructor's date must read as year-month-day with dashes. Unlike in setTextView, a
		// bad value throws here.
		setDate(date);
	}

	private WheelView addWheel(LinearLayout parent, NumberAdapter adapter) {
		WheelView wheel = new WheelView(mContext);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(this);
		// Zero width with weight 1 gives the three wheels equal widths.
		parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** Turns the wheels to date (STR_FOMATER_DATA). */
	private void setDate(String date) {
		// E.g. "2014-03-10" gives indexes 14, 2 and 9, since every wheel counts from index 0.
		String[] ymd = date.split("-");
		mSetting = true;
		mYear.setCurrentItem(Integer.parseInt(ymd[0]) - FIRST_YEAR);
		mMonth.setCurrentItem(Integer.parseInt(ymd[1]) - 1);
		mDay.setCurrentItem(Integer.parseInt(ymd[2]) - 1);
		mSetting = false;
	}

	/** The field that the picked date is written into; the wheels turn to the date it shows. */
	public void setTextView(TextView textView) {
		mTextView = textView;
		// Unreadable text is only logged: the field still becomes the target and the wheels keep
		// their place.
		try {
			setDate(textView.getText().toString());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (mSetting) {
			return;
		}
		Calendar month = Calendar.getInstance();
		month.clear();
		// Calendar months are 0-based like the month wheel index, so the index is used as is.
		month.set(FIRST_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// E.g. 2014 with month index 1 (February) gives 28 days, so day index 30 (31日) is moved to
		// 27 (28日).
		if (mDay.getCurrentItem() >= days) {
			mSetting = true;
			mDay.setCurrentItem(days - 1);
			mSetting = false;
		}
		month.set(Calendar.DAY_OF_MONTH, mDay.getCurrentItem() + 1);
		// mTextView is null until setTextView is called, and then the write is skipped.
		if (mTextView != null) {
			mTextView.setText(CalendarUtil.getCalDateString(month, CalendarUtil.STR_FOMATER_DATA));
		}
	}

	/** Numbers from first on, count of them, each with its unit. */
	private class NumberAdapter implements WheelViewAdapter {

		private final int first;

		private final int count;

		private final String unit;

		NumberAdapter(int first, int count, String unit) {
			this.first = first;
			this.count = count;
			this.unit = unit;
		}

		@Override
		public View getItem(int index, View recycled, ViewGroup parent) {
			// WheelView.rebuild passes null for recycled, so a new TextView is made each time.
			TextView view = recycled instanceof TextView ? (TextView) recycled : new TextView(mContext);
			view.setText((first + index) + unit);
			view.setGravity(Gravity.CENTER);
			view.setPadding(0, 16, 0, 16);
			return view;
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		public View getEmptyItem(View recycled, ViewGroup parent) {
			// Built like item 0 and then blanked, so padding rows keep the same height as real
			// ones.
			View view = getItem(0, recycled, parent);
			((TextView) view).setText("");
			return view;
		}

		/**
		 * Observers are ignored, and every field is final, so the items never change.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
