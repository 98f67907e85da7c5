/*
 * Shows scenic ticket statistics for a date range the user picks with two date fields. initData
 * and later visible turns of the fragment fill both fields from saved preferences, or from a
 * default of the last seven days, and then call getOrderFromData. That method saves the range,
 * builds an XML request with XStream, and runs a GetDataTask. mGetDataTaskListener then fills the
 * list, clears it, or sends the user to login, depending on the response description. Closing the
 * SelectDate popup also triggers a new request, so a date change is always followed by a reload.
 */
package com.belvenix.zyborder.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.adapter.ScenicTicketAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.StatisticScenicTicket;
import com.belvenix.zyborder.selectdate.SelectDate;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;

public class TicketFormFragment extends BaseFragment {
	/**
	 * Shows the range start as plain date text; getOrderFromData reads it back and converts its
	 * format, so the text must stay parseable in STR_FOMATER_DATA.
	 */
	private TextView mTVstart_time;
	private TextView mTVend_time;
	private ListView mListView;
	private SelectDate mSelectDate;

	@Override
	protected int initArgs(Bundle savedInstanceState) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.view_ticket_statistics);
		mTVstart_time = (TextView) mView.findViewById(R.id.start_time);
		mTVend_time = (TextView) mView.findViewById(R.id.end_time);
		mListView = (ListView) mView.findViewById(R.id.listview);
		// Both date fields share one listener, which points the single SelectDate popup at
		// whichever field was tapped.
		mTVstart_time.setOnClickListener(onClickListener);
		mTVend_time.setOnClickListener(onClickListener);
		return 1;
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_time:
				// setTextView decides which field the popup writes into, so it must run before
				// showAtLocation.
				mSelectDate.setTextView(mTVstart_time);
				mSelectDate.showAtLocation((View) mView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.end_time:
				mSelectDate.setTextView(mTVend_time);
				mSelectDate.showAtLocation((View) mView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				break;
			}
		}
	};

	@Override
	protected int initData() {
		String start_time = PerformanceUtil.getStartTime(getActivity());
		String end_time = PerformanceUtil.getEndTime(getActivity());
		if (StringUtils.isBlank(start_time)) {
			// With nothing saved, the range defaults to the seven days ending today, with today as
			// the end date.
			start_time = CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), -7);
		}
		if (StringUtils.isBlank(end_time)) {
			end_time = CalendarUtil.getDateTimeNow2();
		}
		mTVstart_time.setText(start_time);
		mTVend_time.setText(end_time);
		// The popup is built here rather than in initView, so a date tap before initData has run
		// would find mSelectDate still null.
		mSelectDate = new SelectDate(getActivity(), CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
		mSelectDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Each popup close reloads data, even when the date was left unchanged.
			@Override
			public void onDismiss() {
				getOrderFromData();
			}
		});
		getOrderFromData();
		return 1;
	}

	/** 第一次加载 */
	private boolean isFirst = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (!isFirst) {
				// Re-reads the saved range on each later return to this page, because the
				// preferences may have changed while the fragment was hidden.
				String start_time = PerformanceUtil.getStartTime(getActivity());
				String end_time = PerformanceUtil.getEndTime(getActivity());
				if (StringUtils.isBlank(start_time)) {
					start_time = CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), -7);
				}
				if (StringUtils.isBlank(end_time)) {
					end_time = CalendarUtil.getDateTimeNow2();
				}

				mTVstart_time.setText(start_time);
				mTVend_time.setText(end_time);
				getOrderFromData();
			}
			isFirst = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private GetDataTask mGetDataTask;

	/**
	 * The range is saved before the running check, so a request dropped because a task is still
	 * running still updates the stored dates.
	 */
	private void getOrderFromData() {
		PerformanceUtil.saveStartTime(getActivity(), mTVstart_time.getText().toString());
		PerformanceUtil.saveEndTime(getActivity(), mTVend_time.getText().toString());
		// Allows at most one request at a time; a call made while the task is RUNNING sends
		// nothing.
		if (mGetDataTask == null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xStream = new XStream();
			PWBRequest pwb = new PWBRequest();
			pwb.setTransactionName("MOBILE_STATISTICS_REPORT");
			Header header = new Header();
			header.setApplication(getResources().getString(R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwb.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			// The session id field is filled with the consumer's user id.
			identityInfo.setSessionId(consumer.getUserId());
			pwb.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			// Turns the date-only text into the date-time format that MobileSearchParam expects.
			mobileSearchParam.setStartDate(CalendarUtil.changeFormat(mTVstart_time.getText().toString(), CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA_TIME));
			mobileSearchParam.setEndDate(CalendarUtil.changeFormat(mTVend_time.getText().toString(), CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA_TIME));
			mobileSearchParam.setOrderType("scenic");
			pwb.setMobileSearchParam(mobileSearchParam);

			// processAnnotations registers each class's XStream annotations, so toXML uses the
			// aliases they declare; a class left unregistered would serialize under its default
			// name.
			xStream.processAnnotations(PWBRequest.class);
			xStream.processAnnotations(Header.class);
			xStream.processAnnotations(IdentityInfo.class);
			xStream.processAnnotations(MobileSearchParam.class);
			String xmlData = xStream.toXML(pwb);
			mGetDataTask = new GetDataTask(getActivity(), xmlData, consumer);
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
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// mGetDataTask still refers to this same task, because a new task is only created
				// once the old one has stopped running.
				String description = mGetDataTask.getPwbResponse().getDescription();
				if ("成功".equals(description)) {
					// A success with no report leaves the list as it was and shows no toast.
					if (mGetDataTask.getPwbResponse().getMobileStatisticsReport() != null) {
						ArrayList<StatisticScenicTicket> list = (ArrayList<StatisticScenicTicket>) mGetDataTask.getPwbResponse().getMobileStatisticsReport().getStatisticScenicTickets().getStatisticScenicTickets();
						ScenicTicketAdapter adapter = new ScenicTicketAdapter(getActivity());
						adapter.setData(list, false);
						mListView.setAdapter(adapter);
					}
				} else {
					// This description means the session was replaced elsewhere. The code clears
					// stored user info and returns to LoginActivity, clearing the activities above
					// it.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())) {
						// 清空用户信息
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						// 清空列表
						ArrayList<StatisticScenicTicket> list = new ArrayList<StatisticScenicTicket>();
						ScenicTicketAdapter adapter = new ScenicTicketAdapter(getActivity());
						// An empty adapter replaces stale rows from an earlier range; the true
						// flag is passed here, while the success path passes false.
						adapter.setData(list, true);
						mListView.setAdapter(adapter);
					}
					// Both failure branches show the server's description text.
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}
			} else {
				ShowToast("服务器无响应");
			}
			// The dialog opened in onPreExecute is closed on every path here; a cancelled task
			// goes to onCancelled, which does not close it.
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
}
