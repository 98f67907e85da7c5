/*
 * Lists scenic-area orders, filtered to paid and unchecked ones, in a pull-to-refresh list.
 * getOrderData builds a MOBILE_LIST_ORDER request from the stored Consumer, serialises it to XML
 * with XStream and runs it in a GetDataTask. The task listener shows a dialog while the request
 * runs, then fills the list or shows a toast. A load starts when the page becomes visible, through
 * initData or setUserVisibleHint, and on the list's refresh and load-more gestures. index sets the
 * request size and is shared by all these entry points.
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
import com.belvenix.zyborder.adapter.RefreshListAdapter;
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

public class FoureFragment extends BaseFragment {

	private RefreshListView mRefreshListView;
	private ArrayList<SubOrderMobile> subOrderMobiles;
	private GetDataTask mGetDataTask;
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
					// A new adapter over the whole returned list replaces the old one, because
					// each request returns orders starting from the first.
					subOrderMobiles = (ArrayList<SubOrderMobile>) mGetDataTask
							.getPwbResponse().getSubOrderMobiles()
							.getSubOrderMobiles();
					if (subOrderMobiles != null) {
						RefreshListAdapter adapter = new RefreshListAdapter(
								getActivity(), subOrderMobiles);
						mRefreshListView.setAdapter(adapter);

					} else {
						ShowToast("没有订单");
					}
				} else {
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						// For the logged-in-elsewhere description, the stored user is cleared and
						// the login screen is opened; the description is still shown as a toast
						// below.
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
			// Runs after every branch, so the dialog opened in onPreExecute is closed whatever the
			// result.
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
		// A page that the pager shows before it is attached loads here, once its views exist.
		if (getUserVisibleHint()) {
			index = 0;
			getOrderData();
		}
		return 1;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Covers pages that become visible after they are added; a hint that arrives earlier is
		// handled by initData, which checks the same hint.
		if (isVisibleToUser && isAdded()) {
			index = 0;
			getOrderData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getOrderData() {
		// No new request starts while the previous one is running, and index grows only when a
		// request does start.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_LIST_ORDER");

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
			mobileSearchParam.setOrderType("scenic");
			mobileSearchParam.setOrderPayStatus("payed");
			mobileSearchParam.setCheckStatus("un_check");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			// The annotations must be processed on this XStream instance before toXML, so that
			// their element names apply to the output.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwbRequest);
			mGetDataTask = new GetDataTask(getActivity(), xmlData, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
			index++;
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
			// Load-more keeps index, so after the first load (index 1) it asks for 20 orders, then
			// 30.
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}
	};
}
