/*
 * Collects a keyword, a provider and a play date for a package booking search, then opens
 * PackageSearchActivity with them. The provider label is refilled from the stored company info on
 * every resume, so a choice made in ProviderActivity appears on return. The date label starts at
 * today's date and is replaced by the date picked in StarEndCalendarActivity, which comes back
 * through onActivityResult. One click listener handles the background area, the provider and date
 * rows and the search button, choosing by view id.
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
import com.belvenix.zyborder.activity.PackageSearchActivity;
import com.belvenix.zyborder.activity.ProviderActivity;
import com.belvenix.zyborder.activity.StarEndCalendarActivity;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.widget.Titlebar;

import java.util.Calendar;

public class PackageFragment extends BaseFragment {

	private Titlebar mTitlebar;
	
	private LinearLayout mLinearLayout;
	
	private EditText mKey;
	
	private RelativeLayout mProvider;
	
	private TextView mSleProvider;
	
	private RelativeLayout mDate;
	
	private TextView mSelectDate;
	
	private TextView mSearch;
	
	private int type;
	
	@Override
	protected int initArgs(Bundle bundle) {
		return 1;
	}

	@Override
	protected int initView(Bundle bundle) {
		setContentView(R.layout.fragment_package);
		mTitlebar = (Titlebar)mView.findViewById(R.id.titlebar);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.touchEvent);
		mKey = (EditText) mView.findViewById(R.id.key);
		mProvider = (RelativeLayout) mView.findViewById(R.id.provider);
		mDate = (RelativeLayout) mView.findViewById(R.id.date);
		mSearch = (TextView) mView.findViewById(R.id.search);
		mSleProvider = (TextView)mView.findViewById(R.id.sleProvider);
		mSelectDate = (TextView)mView.findViewById(R.id.selectDate);
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle("套票预订");
		mTitlebar.setBackOnclickListener(backToMainListener);
		// The default play date, shown until a date is picked; search reads whatever this label
		// holds.
		mSelectDate.setText(CalendarUtil.getDateTimeNow3());
		mLinearLayout.setOnClickListener(onClickListener);
		mProvider.setOnClickListener(onClickListener);
		mDate.setOnClickListener(onClickListener);
		mSearch.setOnClickListener(onClickListener);
		return 1;
	}
	
	@Override
	public void onResume() {
		// Read on each resume rather than once in initData, so the label follows the company saved
		// by the provider screen.
		String providerName = PerformanceUtil.getCorpInfo(getActivity()).getName();
		mSleProvider.setText(providerName);
		super.onResume();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.touchEvent:
			{
				InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Tapping the background area hides the soft keyboard.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}	
			break;
			
			case R.id.provider:
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), ProviderActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.search:
			{
				String providerName = mSleProvider.getText().toString();
				String playTime = mSelectDate.getText().toString();
				// Both labels must be non-blank; a blank one shows a toast and stops without
				// searching. The keyword may be empty and is passed as it is.
				if(StringUtil.isBlank(providerName))
				{
					ShowToast("请选择供应商");
					break;
				}
				if(StringUtil.isBlank(playTime))
				{
					ShowToast("请选择游玩时间");
					break;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), PackageSearchActivity.class);
				intent.putExtra(ConstantUtil.INPUT_KEY, mKey.getText().toString());
				intent.putExtra(ConstantUtil.INPUT_VALUE, providerName);
				intent.putExtra(ConstantUtil.INPUT_CONTUNT, playTime);
				startActivity(intent);
			}
			break;
			case R.id.date:
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), StarEndCalendarActivity.class);
				// The picker gets today's date in STR_FOMATER_DATA format, plus begin and end
				// bounds from CalendarUtil.getriqi, and its answer returns under IPICKDATEREQUSET.
				intent.putExtra("selectedate", CalendarUtil.getCalDateString(Calendar
						.getInstance(), CalendarUtil.STR_FOMATER_DATA));
			
				intent.putExtra("CHANCE_BEGIANDAY", CalendarUtil.getriqi(1));
				intent.putExtra("CHANCE_DNDDAY", CalendarUtil.getriqi(99999999));
				startActivityForResult(intent, ConstantUtil.IPICKDATEREQUSET);
			}
			break;
			

			default:
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a date result for this request code is handled; any other result leaves the label
		// unchanged.
		if (requestCode == ConstantUtil.IPICKDATEREQUSET && resultCode == StarEndCalendarActivity.RESULT_DATE) {
			String valueOfChance = data
					.getStringExtra("chancedatevalue1");
			// A blank value is ignored, so the label keeps its previous date.
			if (!StringUtils.isBlank(valueOfChance)) {
				try {
					// The picked date comes in STR_FOMATER_DATA and is shown in STR_FOMATER_DATA5.
					// If the conversion throws, the trace is printed and the old date stays.
					mSelectDate.setText(CalendarUtil.changeFormat(
							valueOfChance, CalendarUtil.STR_FOMATER_DATA,
							CalendarUtil.STR_FOMATER_DATA5));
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
