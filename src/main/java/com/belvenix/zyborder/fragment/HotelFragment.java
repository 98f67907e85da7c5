/*
 * Collects a hotel search from a keyword, a provider and check-in and check-out dates, then opens
 * HotelSearchActivity with these as extras. initView binds the views. initData sets the title,
 * today's check-in date and one shared click listener. onResume reads the provider name from
 * PerformanceUtil again each time the page returns, including from ProviderActivity. Both dates
 * are picked in StarEndCalendarActivity, and onActivityResult uses the request code to decide
 * which TextView gets the reformatted date.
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
import com.belvenix.zyborder.activity.HotelSearchActivity;
import com.belvenix.zyborder.activity.ProviderActivity;
import com.belvenix.zyborder.activity.StarEndCalendarActivity;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.widget.Titlebar;

import java.util.Calendar;

public class HotelFragment extends BaseFragment {
	private int type;
	private Titlebar mTitlebar;
	private LinearLayout mLinearLayout;
	private EditText mKey;
	private RelativeLayout mProvider;
	private RelativeLayout mStartDate;
	private RelativeLayout mEndDate;
	private TextView mSearch;
	private TextView mSleProvider;
	private TextView mDateStar;
	private TextView mDateEnd;

	@Override
	protected int initArgs(Bundle args) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_hotel);
		mTitlebar = (Titlebar) mView.findViewById(R.id.titlebar);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.touchEvent);
		mKey = (EditText) mView.findViewById(R.id.key);
		mProvider = (RelativeLayout) mView.findViewById(R.id.provider);
		mStartDate = (RelativeLayout) mView.findViewById(R.id.startDate);
		mEndDate = (RelativeLayout) mView.findViewById(R.id.endDate);
		mSearch = (TextView) mView.findViewById(R.id.search);
		mSleProvider = (TextView) mView.findViewById(R.id.sleProvider);
		mDateStar = (TextView) mView.findViewById(R.id.dateStart);
		mDateEnd = (TextView) mView.findViewById(R.id.dateEnd);
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle("酒店预订");
		mTitlebar.setBackOnclickListener(backToMainListener);
		// Only the check-in date gets a default here, today's date from getDateTimeNow3. Check-out
		// is filled only by a picker result.
		mDateStar.setText(CalendarUtil.getDateTimeNow3());
		mLinearLayout.setOnClickListener(onClickListener);
		mProvider.setOnClickListener(onClickListener);
		mStartDate.setOnClickListener(onClickListener);
		mEndDate.setOnClickListener(onClickListener);
		mSearch.setOnClickListener(onClickListener);
		return 1;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so a provider saved in the corp info while another screen was open
		// shows when this page comes back.
		String providerName = PerformanceUtil.getCorpInfo(getActivity())
				.getName();
		mSleProvider.setText(providerName);
		super.onResume();
	}

	/**
	 * One listener serves the background, provider, both date rows and the search button, and
	 * branches on the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.touchEvent:
				// Tapping the background layout hides the soft keyboard opened by the keyword
				// field.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				break;
			case R.id.provider:
				Intent intent = new Intent();
				// Started without a request code. The chosen provider is picked up by onResume
				// instead.
				intent.setClass(getActivity(), ProviderActivity.class);
				startActivity(intent);
				break;
			case R.id.startDate:
				Intent intent_start = new Intent();
				// The picker gets today's date in STR_FOMATER_DATA as selectedate.
				// onActivityResult parses the returned date in that same format.
				intent_start.setClass(getActivity(),
						StarEndCalendarActivity.class);
				// 当前日期
				intent_start.putExtra("selectedate", CalendarUtil
						.getCalDateString(Calendar.getInstance(),
								CalendarUtil.STR_FOMATER_DATA));
				intent_start.putExtra("CHANCE_BEGIANDAY", CalendarUtil.getriqi(1));
				intent_start.putExtra("CHANCE_DNDDAY",
						CalendarUtil.getriqi(99999999));
				// IPICKDATEREQUSET identifies the check-in picker, and onActivityResult matches on
				// this code.
				startActivityForResult(intent_start, ConstantUtil.IPICKDATEREQUSET);
				break;

			case R.id.endDate:
				Intent intent_end = new Intent();
				// Gets the same extras as the check-in picker, and only the request code differs.
				intent_end.setClass(getActivity(),
						StarEndCalendarActivity.class);
				// 当前日期
				intent_end.putExtra("selectedate", CalendarUtil
						.getCalDateString(Calendar.getInstance(),
								CalendarUtil.STR_FOMATER_DATA));
				intent_end.putExtra("CHANCE_BEGIANDAY", CalendarUtil.getriqi(1));
				intent_end.putExtra("CHANCE_DNDDAY",
						CalendarUtil.getriqi(99999999));
				// onActivityResult never compares against 4567. Any request code other than
				// IPICKDATEREQUSET is handled as the check-out picker.
				startActivityForResult(intent_end, 4567);
				break;
			case R.id.search:
				// Reads the texts as shown, so a picked date is in STR_FOMATER_DATA5 and the
				// default check-in is in the getDateTimeNow3 format.
				String sleProvider = mSleProvider.getText().toString();
				String start = mDateStar.getText().toString();
				String end = mDateEnd.getText().toString();
				// Checks run in order and stop at the first blank field, so only one toast shows:
				// provider, then check-in, then check-out. The keyword is not checked and may be
				// empty.
				if (StringUtil.isBlank(sleProvider)) {
					ShowToast("请选择供应商");
				} else if (StringUtil.isBlank(start)) {
					ShowToast("请选入住时间");
				} else if (StringUtil.isBlank(end)) {
					ShowToast("请选离店时间");
				} else {
					Intent intent_search = new Intent();
					intent_search.setClass(getActivity(),
							HotelSearchActivity.class);
					// The keyword goes under INPUT_KEY and the provider name under INPUT_VALUE.
					// Check-in goes under INPUT_TITLE and check-out under INPUT_CONTUNT.
					intent_search.putExtra(ConstantUtil.INPUT_KEY,
							mKey.getText().toString());
					intent_search.putExtra(ConstantUtil.INPUT_VALUE,
							sleProvider);
					intent_search.putExtra(ConstantUtil.INPUT_TITLE, start);
					intent_search.putExtra(ConstantUtil.INPUT_CONTUNT, end);
					startActivity(intent_search);
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 根据返回的时间进行刷新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ConstantUtil.IPICKDATEREQUSET) {
			// A picked date comes back only with RESULT_DATE. Other codes leave the shown date
			// unchanged.
			if (resultCode == StarEndCalendarActivity.RESULT_DATE) {
				// The picked date arrives in STR_FOMATER_DATA and is shown in STR_FOMATER_DATA5. A
				// blank extra or a failed conversion leaves the text as it was, and the exception
				// is only printed.
				String datevalue1 = data.getStringExtra("chancedatevalue1");
				if (!StringUtils.isBlank(datevalue1)) {
					try {
						mDateStar.setText(CalendarUtil.changeFormat(
								datevalue1, CalendarUtil.STR_FOMATER_DATA,
								CalendarUtil.STR_FOMATER_DATA5));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else {
			// Reads the same chancedatevalue1 extra as the check-in branch and writes it to the
			// check-out view instead.
			if (resultCode == StarEndCalendarActivity.RESULT_DATE) {
				String datevalue1 = data.getStringExtra("chancedatevalue1");
				if (!StringUtils.isBlank(datevalue1)) {
					try {
						mDateEnd.setText(CalendarUtil.changeFormat(
								datevalue1, CalendarUtil.STR_FOMATER_DATA,
								CalendarUtil.STR_FOMATER_DATA5));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Plain accessors for type. Nothing else in this class reads or writes it.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
