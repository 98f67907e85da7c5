/*
 * Shows hotel orders that are paid and not yet checked in a pull-to-refresh list. A load starts
 * when the page becomes visible, on pull-down or on load-more. Each load goes through
 * getOrderData, which builds a PWBRequest, turns it into XML with XStream and runs a GetDataTask.
 * The shared listener reads the finished response from mGetDataTask and then either fills the list
 * with a new adapter or shows a toast. index counts loads since the last reset and sets how many
 * orders the next request asks for.
 */
package com.belvenix.zyborder.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.adapter.HotelRefreshListAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.SubOrderMobile;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.OnRefreshListener;
import com.belvenix.zyborder.widget.RefreshListView;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;

public class HotelFiveFragment extends BaseFragment {

	private RefreshListView mRefreshListView;

	/**
	 * Counts the loads started since the last reset to 0. getOrderData raises it by one only when
	 * it actually starts a request.
	 */
	private int index = 0;
	private GetDataTask mGetDataTask;
	/**
	 * The listener reads the response from the mGetDataTask field, not from the task argument. The
	 * two match because getOrderData never replaces the field while a task is running.
	 */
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
				// Only the description "成功" (success) counts as success. Any other description
				// ends up in a toast.
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					subOrderMobiles = (ArrayList<SubOrderMobile>) mGetDataTask
							.getPwbResponse().getSubOrderMobiles()
							.getSubOrderMobiles();

					// A null list leaves the current adapter in place. A non-null list replaces
					// the adapter, so each load redraws the whole list.
					if (subOrderMobiles != null) {
						HotelRefreshListAdapter orderAadapter = new HotelRefreshListAdapter(
								getActivity(), subOrderMobiles);
						mRefreshListView.setAdapter(orderAadapter);
					} else {
						ShowToast("没有订单");
					}
				} else {
					// When the server reports a login elsewhere, the stored user info is cleared
					// with null and the login screen opens with FLAG_ACTIVITY_CLEAR_TOP. The
					// description toast still follows.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}

			} else {
				ShowToast("服务器无响应");
			}
			// Closes the dialog opened in onPreExecute on every outcome path.
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};

	private OnRefreshListener onRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Pull-down starts over at index 0, so the request asks for 10 orders. Load-more keeps
			// index, so after one earlier load it asks for 20.
			index = 0;
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}

		@Override
		public void onLoadMoring() {
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}

	};
	private ArrayList<SubOrderMobile> subOrderMobiles;

	@Override
	protected int initArgs(Bundle args) {

		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.layout_1);
		mRefreshListView = (RefreshListView) mView
				.findViewById(R.id.refresh_listview);
		mRefreshListView.setOnRefreshListener(onRefreshListener);
		return 1;
	}

	@Override
	protected int initData() {

		// A page that the pager shows before it is attached loads here, once its views exist.
		if (getUserVisibleHint()) {
			index = 0;
			getOrderData();
		}
		return 1;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// getOrderData needs getResources and getActivity, so isAdded guards the call. A hint set
		// before attachment is left to initData.
		if (isVisibleToUser && isAdded()) {
			index = 0;
			getOrderData();

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getOrderData() {

		// A call made while a task is running is dropped and does not change index. If a refresh
		// sets index to 0 during a running load, index stays 0.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xStream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_ORDER_QUERY_HOTEL");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());

			pwbRequest.setHeader(header);

			IdentityInfo identityInfo = new IdentityInfo();
			// The stored user must exist. Its login, corp code and user id fill the identity, and
			// the user id is sent as the session id.
			Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			mobileSearchParam.setFirstResult("0");
			// Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
			// firstResult 0 and length 10, index 1 gives 0 and 20.
			mobileSearchParam.setLength(String.valueOf((index + 1) * 10));
			mobileSearchParam.setOrderType("hotel");
			// This page asks for checked orders with an empty pay-status filter.
			mobileSearchParam.setOrderPayStatus("");
			mobileSearchParam.setCheckStatus("checked");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			// Registers the XML mapping of every class in the request tree before toXML.
			xStream.processAnnotations(PWBRequest.class);
			xStream.processAnnotations(Header.class);
			xStream.processAnnotations(IdentityInfo.class);
			xStream.processAnnotations(MobileSearchParam.class);
			String sendData = xStream.toXML(pwbRequest);
			mGetDataTask = new GetDataTask(getActivity(), sendData, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
			// index goes up after execute, so the next load-more asks for ten more orders than
			// this one.
			index = index + 1;
		}
	}

}
