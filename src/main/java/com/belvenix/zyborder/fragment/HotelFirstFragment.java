/*
 * Lists hotel orders in a pull-to-refresh list, with empty pay-status and check-status filters.
 * getOrderData builds a MOBILE_ORDER_QUERY_HOTEL request from the stored Consumer, serialises it
 * to XML with XStream and runs it in a GetDataTask. The task listener shows a dialog, then fills
 * the list or shows a toast. Loading starts from onResume, from later visibility changes and from
 * the list's refresh and load-more gestures; every trigger except load-more resets index to 0.
 * index sets the request size and is shared by all these entry points.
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
import com.belvenix.zyborder.util.LogUtils;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.OnRefreshListener;
import com.belvenix.zyborder.widget.RefreshListView;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;

public class HotelFirstFragment extends BaseFragment {

	private RefreshListView mRefreshListView;
	private ArrayList<SubOrderMobile> subOrderMobiles;
	private GetDataTask mGetDataTask;
	/**
	 * True until the first visible hint; that first hint loads nothing, because onResume already
	 * loads on first display.
	 */
	private boolean isFirst = true;
	/**
	 * Number of requests started since the last reset; getOrderData asks for (index + 1) * 10
	 * orders and then increments it.
	 */
	private int index = 0;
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
		public void onPostExecute(GenericTask task, TaskResult taskResult) {
			if (taskResult == TaskResult.OK) {
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					// Each response replaces the adapter with a new one over the whole list,
					// because every request starts from the first order.
					subOrderMobiles = (ArrayList<SubOrderMobile>) mGetDataTask
							.getPwbResponse().getSubOrderMobiles()
							.getSubOrderMobiles();
					if (subOrderMobiles != null) {
						LogUtils.e("!!!!!!");
						HotelRefreshListAdapter adapter = new HotelRefreshListAdapter(
								getActivity(), subOrderMobiles);
						mRefreshListView.setAdapter(adapter);
					} else {
						ShowToast("没有订单");
					}
				} else {
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						// For the logged-in-elsewhere description, the stored user is cleared and
						// the login screen is opened; the toast below still shows the description.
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
			// Runs after every branch, so the dialog opened in onPreExecute is closed.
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
	protected int initArgs(Bundle savedInstanceState) {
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
		// Nothing loads here; onResume starts the first load.
		return 1;
	}

	@Override
	public void onResume() {
		// Every resume reloads from 10 orders, whether or not this page is the one showing.
		index = 0;
		getOrderData();
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Later visible hints, such as swiping back to this page, reload from 10 orders.
			if (!isFirst) {
				index = 0;
				getOrderData();
			}
			isFirst = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getOrderData() {
		LogUtils.e("1111111");
		// No new request starts while the previous one is running, and index grows only when a
		// request does start.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_ORDER_QUERY_HOTEL");

			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
			// The stored login becomes the user name, and the user id is sent as the session id.
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);

			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			// Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
			// firstResult 0 and length 10, index 1 gives 0 and 20.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength(String.valueOf((index + 1) * 10));
			mobileSearchParam.setOrderType("hotel");
			// Empty strings are sent for pay status and check status, where the scenic order list
			// sends filter values.
			mobileSearchParam.setOrderPayStatus("");
			mobileSearchParam.setCheckStatus("");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			// Processing the annotations on this instance before toXML applies their element names
			// to the XML.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwbRequest);
			mGetDataTask = new GetDataTask(getActivity(), xmlData, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
			index++;
			LogUtils.e("222222222");
		}
	}

	private OnRefreshListener onRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Pull-to-refresh starts over at 10 orders.
			index = 0;
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}

		@Override
		public void onLoadMoring() {
			// Load-more keeps index, so after the first load it asks for 20 orders, then 30.
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}
	};
}
