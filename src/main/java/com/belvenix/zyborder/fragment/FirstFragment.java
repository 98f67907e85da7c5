/*
 * Shows a pull-to-refresh list of scenic orders, requested from the server with XStream-serialized
 * MOBILE_LIST_ORDER requests that send empty pay and check status. getOrderData builds the request
 * from the stored Consumer, starts a GetDataTask and advances index, which sets how many orders
 * the next call asks for. onResume, a later visibility change and a pull refresh reset index to 0
 * first, while load-more keeps it. mGetDataTaskListener replaces the list adapter with each
 * successful result, or routes the user to LoginActivity when the server reports a login
 * elsewhere.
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

public class FirstFragment extends BaseFragment {
	private GetDataTask mGetDataTask;
	private RefreshListView mRefreshListView;
	private ArrayList<SubOrderMobile> subOrderMobiles;
	/**
	 * Skips the load on the first visible hint, since onResume loads as well. It turns false on
	 * the first true hint whether or not a load ran.
	 */
	private boolean isFirst = true;  //用来判断是否是第一次进入该fragment
	/**
	 * Requests started since the last reset. The next request asks for (index + 1) * 10 orders,
	 * and the count grows only when a request actually starts.
	 */
	private int index = 0;

	@Override
	protected int initArgs(Bundle savedInstanceState) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.layout_1);
		mRefreshListView = (RefreshListView) mView.findViewById(R.id.refresh_listview);
		mRefreshListView.setOnRefreshListener(onRefreshListener);
		return 1;
	}

	@Override
	protected int initData() {
		return 1;
	}

	@Override
	public void onResume() {
		// 获取订单数据
		index = 0;
		// With index reset, each resume asks for the first 10 orders again. The adapter is then
		// replaced, so rows gained by load-more go away.
		getOrderData();
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Later hints reload with index reset, so switching back to this page fetches fresh
			// orders.
			if(!isFirst ){
				index = 0;
				getOrderData();
			}
			isFirst = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/*
	 * 获取订单数据
	 */
	private void getOrderData() {
		// While a task is RUNNING the call does nothing and index is not advanced. A load-more
		// during a load therefore does not skip a page size.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwRequest = new PWBRequest();
			pwRequest.setTransactionName("MOBILE_LIST_ORDER");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName)); // 应用标识
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwRequest.setIdentityInfo(identityInfo);
			MobileSearchParam m = new MobileSearchParam();
			// Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
			// firstResult 0 and length 10, index 1 gives 0 and 20.
			m.setFirstResult("0"); // 开始读取位置
			m.setLength(String.valueOf((index+1)*10)); // 长度 第一次为10条
			m.setOrderType("scenic");// 订单类型 "scenic" 景区
			// Pay and check status are sent as empty strings. FiveFragment's request differs only
			// by sending checked as the check status.
			m.setOrderPayStatus("");// 订单支付状态
			m.setCheckStatus("");// 订单审核状态
			pwRequest.setMobileSearchParam(m);
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwRequest);
			mGetDataTask = new GetDataTask(getActivity(), xmlData, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
			// Incremented after execute, so the request above used the old value. After a reset,
			// this request asks for 10 and leaves index at 1.
			index++;
		}

	}

	private TaskListener mGetDataTaskListener = new TaskListener() {

		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Success is decided by the description text. An OK result with any other
				// description takes the else branch.
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					
					subOrderMobiles = (ArrayList<SubOrderMobile>) mGetDataTask
							.getPwbResponse().getSubOrderMobiles().getSubOrderMobiles();
					if(subOrderMobiles != null){
						// A new adapter is set on each success. Since every request starts at 0,
						// the result replaces the whole list rather than adding to it.
						RefreshListAdapter adapter = new RefreshListAdapter(getActivity(), subOrderMobiles);
						mRefreshListView.setAdapter(adapter);
					}else{
						// A null list leaves the previous adapter and its rows in place.
						ShowToast("没有订单");
					}
				} else {
					// 如果用户在其它地方登录则跳转到登录界面
					if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse()
							.getDescription())) {
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intentLogout = new Intent();
						intentLogout.setClass(getActivity(), LoginActivity.class);
						intentLogout
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentLogout);
					}			
					// Toasted in each non-success case, including after the login redirect.
					ShowToast( mGetDataTask.getPwbResponse().getDescription());
				}
			} else {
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

		@Override
		public String getName() {
			return null;
		}
	};
	/**
	 * 刷新监听器
	 */
	private OnRefreshListener onRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			index = 0;
			getOrderData();
			// Called as soon as the request is started, not when data arrives, so the refresh
			// indicator closes before the list updates.
			mRefreshListView.onRefreshFinish();
		}

		@Override
		public void onLoadMoring() {
			// index is kept, so this asks for 10 more orders than the previous request, again from
			// the first one.
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}
	};

}
