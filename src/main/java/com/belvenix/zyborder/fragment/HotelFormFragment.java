/*
 * Shows hotel order statistics for a start and end date that the user picks, and reloads them
 * whenever the date picker closes or the page becomes visible. The two dates are read from saved
 * preferences, falling back to the last seven days, and are saved again before each request, so
 * the range survives between visits. getOrderFromData builds a statistics request as XML and runs
 * it on a GetDataTask. mGetDataTaskListener then fills the list with a ScenicTicketAdapter or
 * handles the error. At most one request runs at a time.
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

/**
 * 酒店订单统计
 * 
 */
public class HotelFormFragment extends BaseFragment {

	/**
	 * Shows the statistics rows; each successful or failed response replaces its adapter.
	 */
	private ListView mListView;

	private TextView mTVstart_time;
	private TextView mTVend_time;
	/**
	 * A single popup picker shared by both date fields; it writes into whichever field was bound
	 * to it most recently.
	 */
	private SelectDate mSelectDate;

	/**
	 * The latest request, or null before the first load; its status is checked so that overlapping
	 * loads are skipped.
	 */
	private GetDataTask mGetDataTask;

	@Override
	protected int initArgs(Bundle bundle) {
		return 1;
	}

	@Override
	protected int initView(Bundle bundle) {
		setContentView(R.layout.view_ticket_statistics);

		mTVstart_time = (TextView) mView.findViewById(R.id.start_time);
		mTVend_time = (TextView) mView.findViewById(R.id.end_time);

		// The picker starts on today's date in the plain date format.
		mSelectDate = new SelectDate(getActivity(),
				CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));

		mTVstart_time.setOnClickListener(onClickListener);
		mTVend_time.setOnClickListener(onClickListener);

		mListView = (ListView) mView.findViewById(R.id.listview);

		// Closing the picker starts a reload, whether or not the date was changed.
		mSelectDate.setOnDismissListener(onDismissListener);
		return 1;
	}

	@Override
	protected int initData() {

		String start_time = PerformanceUtil.getStartTime(getActivity());
		String end_time = PerformanceUtil.getEndTime(getActivity());

		if (StringUtils.isBlank(start_time)) {
			// With no saved start date, the range starts seven days before today.
			start_time = CalendarUtil.nDaysAfterOneDateString(
					CalendarUtil.getDateTimeNow2(), -7);
		}

		if (StringUtils.isBlank(end_time)) {
			end_time = CalendarUtil.getDateTimeNow2();
		}

		mTVstart_time.setText(start_time);
		mTVend_time.setText(end_time);
		// A page that the pager shows before it is attached loads here, once its views exist.
		if (getUserVisibleHint()) {
			getOrderFromData();
		}
		return 1;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both fields open the same popup at the bottom of the root view; binding the tapped
			// field first decides which date the picker changes.
			case R.id.start_time:
				mSelectDate.setTextView(mTVstart_time);
				mSelectDate.showAtLocation((View) mView.findViewById(R.id.root),
						Gravity.BOTTOM, 0, 0);
				break;
			case R.id.end_time:
				mSelectDate.setTextView(mTVend_time);
				mSelectDate.showAtLocation((View) mView.findViewById(R.id.root),
						Gravity.BOTTOM, 0, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isAdded guards against the pager calling this before attachment, when there is no
		// activity and no views yet; initData covers that case.
		if (isVisibleToUser && isAdded()) {
			String start_time = PerformanceUtil.getStartTime(getActivity());
			String end_time = PerformanceUtil.getEndTime(getActivity());

			if (StringUtils.isBlank(start_time)) {
				start_time = CalendarUtil.nDaysAfterOneDateString(
						CalendarUtil.getDateTimeNow2(), -7);
			}

			if (StringUtils.isBlank(end_time)) {
				end_time = CalendarUtil.getDateTimeNow2();
			}

			mTVstart_time.setText(start_time);
			mTVend_time.setText(end_time);

			// Each time the page is shown it rereads the saved dates and reloads, so a range saved
			// elsewhere is picked up.
			getOrderFromData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getOrderFromData() {

		// The dates are saved before the running-task check, so a range chosen while a load is in
		// flight is kept but is not fetched until the next reload.
		PerformanceUtil.saveStartTime(getActivity(), mTVstart_time.getText()
				.toString());
		PerformanceUtil.saveEndTime(getActivity(), mTVend_time.getText()
				.toString());

		// A load that is still running makes this call do nothing rather than queue a second
		// request.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream mXstream = new XStream();
			PWBRequest mPWBRequest = new PWBRequest();
			mPWBRequest.setTransactionName("MOBILE_STATISTICS_REPORT");

			Header mHeader = new Header();
			mHeader.setApplication(getResources().getString(
					R.string.WebApplicationName));
			mHeader.setRequestTime(CalendarUtil.getDateTimeNow());
			mPWBRequest.setHeader(mHeader);

			IdentityInfo mIdentityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
			mIdentityInfo.setUserName(consumer.getLogin());
			mIdentityInfo.setCorpCode(consumer.getCorpCode());
			mIdentityInfo.setSessionId(consumer.getUserId());
			mPWBRequest.setIdentityInfo(mIdentityInfo);

			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			// The shown dates are converted from the date-only format to the date-time format
			// before they are sent.
			mobileSearchParam.setStartDate(CalendarUtil.changeFormat(mTVstart_time.getText().toString(),
					CalendarUtil.STR_FOMATER_DATA,CalendarUtil.STR_FOMATER_DATA_TIME));
			mobileSearchParam.setEndDate(CalendarUtil.changeFormat(mTVend_time.getText().toString(),
					CalendarUtil.STR_FOMATER_DATA,CalendarUtil.STR_FOMATER_DATA_TIME));

			mobileSearchParam.setOrderType("hotel");

			mPWBRequest.setMobileSearchParam(mobileSearchParam);
			// Registering the annotations of each class lets XStream write the element names that
			// those classes declare.
			mXstream.processAnnotations(PWBRequest.class);
			mXstream.processAnnotations(Header.class);
			mXstream.processAnnotations(IdentityInfo.class);
			mXstream.processAnnotations(MobileSearchParam.class);
			String requestXML = mXstream.toXML(mPWBRequest);

			mGetDataTask = new GetDataTask(getActivity(), requestXML, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());

		}
	}

	private TaskListener mGetDataTaskListener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// Only a transport success with the description "成功" (success) counts as data. A
			// success whose report is null leaves the previous adapter in place.
			if (result == TaskResult.OK) {
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
           if(mGetDataTask.getPwbResponse().getMobileStatisticsReport() != null){
            // The rows come from the response's report, then its ticket container, then that
            // container's inner list.
            ArrayList<StatisticScenicTicket> lists = (ArrayList<StatisticScenicTicket>) mGetDataTask
       							.getPwbResponse().getMobileStatisticsReport()
       							.getStatisticScenicTickets()
       							.getStatisticScenicTickets();

      						ScenicTicketAdapter mAdapter = new ScenicTicketAdapter(
      								getActivity());
      						mAdapter.setData(lists, false);
      						mListView.setAdapter(mAdapter);
           }
				} else {
					// A "logged in elsewhere" description clears the saved user and sends the user
					// back to the login screen.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(intent);
					}else{
            // Any other failure shows an empty list, with the flag set to true rather than false,
            // so that stale rows disappear.
            ArrayList<StatisticScenicTicket> lists = new ArrayList<>();
            ScenicTicketAdapter mAdapter = new ScenicTicketAdapter(
                getActivity());
            mAdapter.setData(lists, true);
            mListView.setAdapter(mAdapter);
          }
					// The server's description is shown as a toast for both failure kinds,
					// including the logout case.
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}
			} else {
				ShowToast("服务器无响应");
			}
			// This runs on every path and pairs with showDialog in onPreExecute, so the progress
			// dialog always closes.
			disDialog();
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}

	};

	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			getOrderFromData();
		}
	};

}
