/*
 * Builds the calendar in code and redraws it whenever the shown month changes. initArgs takes the
 * year and month from the selected date, initData fills six weeks of DateWidgetDayCell starting on
 * the Sunday on or before the first day, and the header arrows shift month and call initData
 * again. Each cell is marked as today, selected or in range.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.calendar.DateWidgetDayCell;
import com.belvenix.zyborder.util.CalendarUtil;

import java.util.Calendar;

/**
 * Month calendar for picking a day. Reads "selectedate" (the month to show and the selected day)
 * and the selectable range "CHANCE_BEGIANDAY" to "CHANCE_DNDDAY", all in STR_FOMATER_DATA; a picked
 * day returns result 400 with "chancedatevalue1" in STR_FOMATER_DATA.
 */
public class StarEndCalendarActivity extends BaseActivity implements DateWidgetDayCell.OnItemClick {

	public static final int RESULT_DATE = 400;

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private String selected;

	private String begin;

	private String end;

	/**
	 * Kept on the first day of the shown month; the arrows only add whole months to it.
	 */
	private final Calendar month = Calendar.getInstance();

	private TextView mTvMonth;

	private LinearLayout mDays;

	@Override
	protected int initArgs(Intent intent) {
		selected = intent.getStringExtra("selectedate");
		begin = intent.getStringExtra("CHANCE_BEGIANDAY");
		end = intent.getStringExtra("CHANCE_DNDDAY");
		// Without a "selectedate" extra, today's date from getDateTimeNow2 chooses the month.
		if (selected == null) {
			selected = CalendarUtil.getDateTimeNow2();
		}
		String[] ymd = selected.split("-");
		// clear drops the time of day and the other fields. Calendar months count from 0, so a
		// middle part "05" becomes index 4, and the day is set to 1.
		month.clear();
		month.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, 1);
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(this);
		header.addView(headerText("<", -1), new LinearLayout.LayoutParams(0, 120, 1));
		mTvMonth = headerText("", 0);
		header.addView(mTvMonth, new LinearLayout.LayoutParams(0, 120, 3));
		header.addView(headerText(">", 1), new LinearLayout.LayoutParams(0, 120, 1));
		root.addView(header);
		LinearLayout week = new LinearLayout(this);
		for (String day : WEEK) {
			week.addView(headerText(day, 0), new LinearLayout.LayoutParams(0, 80, 1));
		}
		root.addView(week);
		mDays = new LinearLayout(this);
		mDays.setOrientation(LinearLayout.VERTICAL);
		root.addView(mDays);
		setContentView(root);
		return 1;
	}

	/** A centred text; a non-zero step makes it move the shown month by that many months. */
	private TextView headerText(String text, final int step) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		if (step != 0) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					month.add(Calendar.MONTH, step);
					initData();
				}
			});
		}
		return view;
	}

	@Override
	protected int initData() {
		mTvMonth.setText(CalendarUtil.getCalDateString(month, "yyyy年MM月"));
		mDays.removeAllViews();
		int width = getResources().getDisplayMetrics().widthPixels / 7;
		String today = CalendarUtil.getDateTimeNow2();
		Calendar day = (Calendar) month.clone();
		// Steps back to the grid's first Sunday. DAY_OF_WEEK is 1 for Sunday, so a first day
		// falling on a Wednesday (4) moves back 3 days.
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		// Six rows of seven cover any month, because a month spans at most six weeks; days of the
		// neighbouring months fill the rest of the grid.
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(this);
			for (int col = 0; col < 7; col++) {
				String date = CalendarUtil.getCalDateString(day, CalendarUtil.STR_FOMATER_DATA);
				DateWidgetDayCell cell = new DateWidgetDayCell(this, width, width);
				cell.setData(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH),
						date.equals(today), false, month.get(Calendar.MONTH), day.get(Calendar.DAY_OF_WEEK), "",
						inRange(date));
				// The comparison is on STR_FOMATER_DATA strings, so selected must be in that same
				// format to be marked.
				cell.setSelected(date.equals(selected));
				cell.setItemClick(this);
				line.addView(cell);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			mDays.addView(line);
		}
		return 1;
	}

	/** Whether date lies in the selectable range; an open end is no limit. */
	private boolean inRange(String date) {
		// Both bounds are inclusive: a date equal to begin or to end can be picked.
		return (begin == null || compareDates(date, begin) >= 0) && (end == null || compareDates(date, end) <= 0);
	}

	/** Compares two STR_FOMATER_DATA dates, whose years may have more than four digits. */
	private static int compareDates(String a, String b) {
		String[] pa = a.split("-");
		String[] pb = b.split("-");
		for (int i = 0; i < 3; i++) {
			// The parts are compared as numbers, not strings, so a longer year or an unpadded part
			// still orders right. Each date needs at least three dash-separated parts, or an index
			// error follows.
			int diff = Long.compare(Long.parseLong(pa[i]), Long.parseLong(pb[i]));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	@Override
	public void OnClick(DateWidgetDayCell cell) {
		Calendar date = cell.getDate();
		// A cell that returns no date is ignored; otherwise the picked day is returned under
		// RESULT_DATE and the screen closes.
		if (date != null) {
			Intent data = new Intent();
			data.putExtra("chancedatevalue1", CalendarUtil.getCalDateString(date, CalendarUtil.STR_FOMATER_DATA));
			setResult(RESULT_DATE, data);
			finish();
		}
	}
}
