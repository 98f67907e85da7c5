/*
 * Shows hotel orders that are waiting for payment in a pull-to-refresh list. getOrderData sends a
 * query as XML through a GetDataTask, asking again from the first order for a count that grows by
 * ten with each load. Becoming visible, first creation and pull-to-refresh reset the count;
 * load-more enlarges it. A successful response replaces the whole adapter.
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

public class HotelSecondFragment extends BaseFragment {

	private RefreshListView mRefreshListView;

	private GetDataTask mGetDataTask;

	/**
	 * Load counter: the next request asks for (index + 1) * 10 orders. It goes up only when a
	 * request is actually started.
	 */
	private int index = 0;

	/**
	 * The list from the latest successful response, holding every order fetched so far and not
	 * just the newest page.
	 */
	private ArrayList<SubOrderMobile> subOrderMobiles;
	@Override
	protected int initArgs(Bundle bundle) {
		return 1;
	}

	@Override
	protected int initView(Bundle bundle) {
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
			// Only the page the pager shows first loads here; the others load when they become
			// visible.
			index = 0;
			getOrderData();
		}
		return 1;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && isAdded()) {
			// Reset so that the page asks for the first ten orders again each time it is shown.
			index = 0;			
			getOrderData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getOrderData() {

		// A running load makes this call do nothing, and the index does not advance.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream mXstream = new XStream();
			PWBRequest mPWBRequest = new PWBRequest();
			mPWBRequest.setTransactionName("MOBILE_ORDER_QUERY_HOTEL");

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
			// Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
			// firstResult 0 and length 10, index 1 gives 0 and 20.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength(String.valueOf((index + 1) * 10));

			mobileSearchParam.setOrderType("hotel");
			// This page asks only for orders whose payment is still waiting.
			mobileSearchParam.setOrderPayStatus("wait_pay");  //待支付
			mobileSearchParam.setCheckStatus("");

			mPWBRequest.setMobileSearchParam(mobileSearchParam);
			mXstream.processAnnotations(PWBRequest.class);
			mXstream.processAnnotations(Header.class);
			mXstream.processAnnotations(IdentityInfo.class);
			mXstream.processAnnotations(MobileSearchParam.class);
			String requestXML = mXstream.toXML(mPWBRequest);
			mGetDataTask = new GetDataTask(getActivity(), requestXML, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());

			// The next call, for example from load-more, asks for ten more orders.
			index++;
		}
	}

	private OnRefreshListener onRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// A refresh starts again from the first ten orders.
			index = 0;
			getOrderData();
			// The list's refresh state ends as soon as the request is started, not when data
			// arrives; the progress dialog covers the wait.
			mRefreshListView.onRefreshFinish();
		}

		@Override
		public void onLoadMoring() {
			// Load-more keeps the current index, so it asks again for every order fetched so far
			// plus ten more.
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}
	};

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

			if (result == TaskResult.OK) {
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {		
					
					// The list is read from the response's order container; a null list shows a
					// "no orders" toast and keeps the previous adapter.
					subOrderMobiles = (ArrayList<SubOrderMobile>) mGetDataTask.getPwbResponse().getSubOrderMobiles().getSubOrderMobiles();
					
					if(subOrderMobiles!=null){
						HotelRefreshListAdapter adapter = new HotelRefreshListAdapter(
								getActivity(), subOrderMobiles);
						mRefreshListView.setAdapter(adapter);
					}else {
						ShowToast("没有订单");
					}										
				} else {

					// A "logged in elsewhere" description clears the saved user and opens the
					// login screen; the toast after it shows the description in every failure
					// case.
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(intent);
					}
					
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}
			} else {
				ShowToast("服务器无响应");
			}
			// Closes the dialog opened in onPreExecute, whatever the outcome.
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

}
