/*
 * Booking search form for tickets, with a keyword field, a supplier row and a play-date row. The
 * supplier name comes from saved corp info and is re-read in onResume, so a supplier picked in
 * ProviderActivity appears when the user comes back. The date is chosen in StarEndCalendarActivity
 * and returned through onActivityResult. Search checks that supplier and date are present and
 * passes all three values to TicketSearchActivity.
 */
package com.belvenix.zyborder.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.ProviderActivity;
import com.belvenix.zyborder.activity.StarEndCalendarActivity;
import com.belvenix.zyborder.activity.TicketSearchActivity;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.widget.Titlebar;

import java.util.Calendar;

public class TicketFragment extends BaseFragment {
	private Titlebar mTitlebar;
	private LinearLayout mLinearLayout;
	private EditText mKey;
	private RelativeLayout mProvider;
	private RelativeLayout mDate;
	private TextView mSearch;
	private TextView mSleProvider;
	private TextView mSelectDate;
	/**
	 * Stored through the setter only; nothing in this class reads it.
	 */
	private int type;

	@Override
	protected int initArgs(Bundle savedInstanceState) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_ticket);
		mTitlebar = (Titlebar) mView.findViewById(R.id.titlebar);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.touchEvent);
		mKey = (EditText) mView.findViewById(R.id.key);
		mProvider = (RelativeLayout) mView.findViewById(R.id.provider);
		mDate = (RelativeLayout) mView.findViewById(R.id.date);
		mSearch = (TextView) mView.findViewById(R.id.search);
		mSleProvider = (TextView) mView.findViewById(R.id.sleProvider);
		mSelectDate = (TextView) mView.findViewById(R.id.selectDate);
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle("门票预订");
		// The play date starts as today in the format from getDateTimeNow3.
		mSelectDate.setText(CalendarUtil.getDateTimeNow3());
		mTitlebar.setBackOnclickListener(backToMainListener);
		mLinearLayout.setOnClickListener(onClickListener);
		mProvider.setOnClickListener(onClickListener);
		mDate.setOnClickListener(onClickListener);
		mSearch.setOnClickListener(onClickListener);

		return 1;
	}

	@Override
	public void onResume() {
		// Runs on every resume, not only the first, so returning from ProviderActivity refreshes
		// the supplier label.
		String str = PerformanceUtil.getCorpInfo(getActivity()).getName();
		mSleProvider.setText(str);
		super.onResume();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the background area closes the soft keyboard for the focused window.
			case R.id.touchEvent:
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case R.id.provider:
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), ProviderActivity.class);
				startActivity(intent1);
				break;
			case R.id.date:
				Intent intent3 = new Intent();
				intent3.setClass(getActivity(), StarEndCalendarActivity.class);
				// The calendar gets today as the selected date, plus a begin and an end bound
				// built by getriqi.
				intent3.putExtra("selectedate", CalendarUtil.getCalDateString(Calendar.getInstance(), CalendarUtil.STR_FOMATER_DATA));
				intent3.putExtra("CHANCE_BEGIANDAY", CalendarUtil.getriqi(1));
				intent3.putExtra("CHANCE_DNDDAY", CalendarUtil.getriqi(99999999));
				// The request code must match the check in onActivityResult, or the picked
				// date is never applied.
				startActivityForResult(intent3, ConstantUtil.IPICKDATEREQUSET);
				break;
			case R.id.search:
				// TicketSearchActivity
				String str = mSleProvider.getText().toString();
				String date = mSelectDate.getText().toString();
				// Supplier is checked before date, so when both are blank only the supplier
				// message shows; the keyword may be empty.
				if (StringUtil.isBlank(str)) {
					ShowToast("请选择供应商");
					break;
				}
				if (StringUtil.isBlank(date)) {
					ShowToast("请选择游玩时间");
					break;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), TicketSearchActivity.class);
				// TicketSearchActivity receives the keyword, supplier name and date text under the
				// ConstantUtil keys.
				intent.putExtra(ConstantUtil.INPUT_KEY, mKey.getText().toString());
				intent.putExtra(ConstantUtil.INPUT_VALUE, str);
				intent.putExtra(ConstantUtil.INPUT_CONTUNT, date);
				startActivity(intent);
				break;

			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_DATE for the date request updates the date. Any other result keeps the date
		// already shown.
		if (requestCode == ConstantUtil.IPICKDATEREQUSET && resultCode == StarEndCalendarActivity.RESULT_DATE) {// StarEndCalendarActivity
			String sBeginDate = data.getStringExtra("chancedatevalue1");
			if (!StringUtils.isBlank(sBeginDate)) {
				try {
					// Changes the returned date from STR_FOMATER_DATA to STR_FOMATER_DATA5 for
					// display; if the conversion throws, the previous date stays shown.
					mSelectDate.setText(CalendarUtil.changeFormat(sBeginDate, CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA5));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
