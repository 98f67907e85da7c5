/*
 * Searches package tickets by keyword and date, shows the results in an expandable list, and
 * passes a tapped ticket to PackageOrderActivity. initArgs keeps the three intent extras; initData
 * puts the incoming date into the date view before calling searchTicket, because the request reads
 * its start date back from that view. searchTicket serializes a request with XStream and runs
 * GetDataTask, whose listener turns the response into a single list group. A date picked through
 * StarEndCalendarActivity is reformatted into the view, and the search runs again.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.SearchAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.ScenicInfo;
import com.belvenix.zyborder.entitys.TestTicket;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 套票搜索
 */
public class PackageSearchActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, View.OnClickListener {

	private GetDataTask mGetDataTask;

	private ExpandableListView mExpandableListView;

	private Titlebar mTitlebar;

	private TextView mTvDate;

	private SearchAdapter adapter;

	private String keyword;

	private String privateName;

	private String playTime;

	private ArrayList<ScenicInfo> scenicInfos;

	@Override
	protected int initArgs(Intent intent) {
		// The keyword may be null or blank; initData then shows a generic title and the request is
		// sent with that same value as the goods name.
		keyword = intent.getStringExtra(ConstantUtil.INPUT_KEY);
		privateName = intent.getStringExtra(ConstantUtil.INPUT_VALUE);
		// playTime is kept as passed in, even after the date view is changed by the picker.
		playTime = intent.getStringExtra(ConstantUtil.INPUT_CONTUNT);
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTvDate = (TextView) findViewById(R.id.text_date);
		mExpandableListView.setOnChildClickListener(PackageSearchActivity.this);
		mTvDate.setOnClickListener(this);
		mTvDate.setOnClickListener(this);
		return 1;
	}

	@Override
	protected int initData() {
		if (StringUtils.isBlank(keyword)) {
			mTitlebar.setTitle("全部套票");
		} else {
			mTitlebar.setTitle(keyword);
		}
		// Must come before searchTicket, which reads the start date from this view.
		mTvDate.setText(playTime);
		searchTicket();
		return 1;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Only works after a successful search, since scenicInfos and adapter are assigned only in
		// onPostExecute; the list has a single group, so groupPosition is 0.
		ScenicInfo scenicInfo = scenicInfos.get(groupPosition);
		TestTicket testTicket = (TestTicket) adapter.getChild(groupPosition, childPosition);
		redirect(scenicInfo, testTicket);
		return false;
	}

	/**
	 * 跳转
	 * 
	 * @param scenicInfo
	 * @param testTicket
	 */
	private void redirect(ScenicInfo scenicInfo, TestTicket testTicket) {
		Intent intent = new Intent(this, PackageOrderActivity.class);
		intent.putExtra(ConstantUtil.INPUT_KEY, scenicInfo);
		intent.putExtra(ConstantUtil.INPUT_VALUE, testTicket);
		// The date view can differ from playTime once the user has picked another date, so both
		// values are passed: the current choice and the original "time".
		intent.putExtra(ConstantUtil.INPUT_CONTUNT, mTvDate.getText().toString());
		intent.putExtra("time", playTime);
		intent.putExtra("id", testTicket.getTicketTypeId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_date:
			Intent intent = new Intent();
			intent.setClass(this, StarEndCalendarActivity.class);
			// The picker opens on today, with a selectable range bounded by the two getriqi
			// values.
			intent.putExtra("selectedate", CalendarUtil.getCalDateString(Calendar.getInstance(), CalendarUtil.STR_FOMATER_DATA));
			intent.putExtra("CHANCE_BEGIANDAY", CalendarUtil.getriqi(1));
			intent.putExtra("CHANCE_DNDDAY", CalendarUtil.getriqi(99999999));
			// The request code must match the one checked in onActivityResult. A picked date comes
			// back with RESULT_DATE.
			startActivityForResult(intent, ConstantUtil.IPICKDATEREQUSET);
			break;
		default:
			break;
		}

	}

	/**
	 * 搜索
	 */
	private void searchTicket() {
		// Nothing happens while an earlier search is still RUNNING, so a date picked during a
		// search updates the view but starts no request.
		if (mGetDataTask == null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_LIST_FAMILY_TICKET");
			Header header = new Header();
			header.setApplication(getResources().getString(R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			CorpInfo corpInfo = PerformanceUtil.getCorpInfo(this);
			mobileSearchParam.setSupplyCode(corpInfo.getCode());
			mobileSearchParam.setStartDate(mTvDate.getText().toString());
			mobileSearchParam.setGoodsName(keyword);
			// Asks for the first page: results from offset 0, at most 100 of them.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength("100");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			// Annotations must be registered before toXML so the annotated element names of these
			// four classes apply to the output.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwbRequest);
			// The consumer is passed along with the XML; the listener later reads the parsed
			// result through getPwbResponse on this same task field.
			mGetDataTask = new GetDataTask(this, xmlData, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
		}
	}

	private TaskListener mGetDataTaskListener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Paired with disDialog at the end of onPostExecute, which runs on every branch there,
			// including the ones that call finish.
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Any description other than the success text is treated as a failure and ends the
				// screen after a toast.
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					if (mGetDataTask.getPwbResponse().getGoodsInfos().getGoodsInfo() != null) {
						// All returned goods are wrapped in one ScenicInfo group with a fixed
						// name, so the list always has exactly one group on success.
						scenicInfos = new ArrayList<>();
						ScenicInfo scenicInfo = new ScenicInfo();
						scenicInfo.setGoodsInfos(mGetDataTask.getPwbResponse().getGoodsInfos());
						scenicInfos.add(scenicInfo);
						scenicInfos.get(0).setName("套票");
						adapter = new SearchAdapter(PackageSearchActivity.this);
						adapter.setData(scenicInfos, false ,3);
						mExpandableListView.setAdapter(adapter);
						// Expands every group so the tickets are visible without tapping the
						// header.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							mExpandableListView.expandGroup(i);
						}
					} else {
						// An empty result closes the screen instead of showing an empty list.
						ShowToast("没有符合条件的票");
						finish();
					}
				} else {
					// For this session-conflict description, the stored user is cleared and the
					// login screen is opened with CLEAR_TOP before this screen finishes.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())) {
						UserPerformanceUtil.saveUserInfo(PackageSearchActivity.this, null);
						Intent intent = new Intent(PackageSearchActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} 
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
					finish();
				}
			} else {
				// A non-OK task result keeps the screen open, leaving any earlier list in place.
				ShowToast("服务器无响应");
			}
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ConstantUtil.IPICKDATEREQUSET && resultCode == StarEndCalendarActivity.RESULT_DATE) {
			String resultDateString = data.getStringExtra("chancedatevalue1");
			if (!StringUtils.isBlank(resultDateString)) {
				try {
					// Converts the picker's format to the display format, then searches with it;
					// if changeFormat throws, neither the text nor the search is changed.
					mTvDate.setText(CalendarUtil.changeFormat(resultDateString, CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA5));
					searchTicket();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
