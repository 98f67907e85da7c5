/*
 * Shows one list of family orders, fetched as XML, for the request filter with pay status payed
 * and check status un_check. Becoming visible (in setUserVisibleHint, or in initData when the page
 * was visible before its views existed), pull-to-refresh and load-more all call getOrderData. That
 * method serializes a MOBILE_LIST_ORDER request with XStream and runs a GetDataTask whose listener
 * fills the RefreshListView. The index field is shared state: resets set it to 0, and each started
 * request advances it so that the next request covers ten more orders.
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
import com.belvenix.zyborder.adapter.PackageRefreshListAdapter;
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

public class PackageFoureFragment extends BaseFragment {

	private RefreshListView mRefreshListView;

	/**
	 * Drives the request length; 0 after a reset, one higher after each started request.
	 */
	private int index = 0;
	
	/**
	 * Latest request; its status gates new requests and its response is read by the listener.
	 */
	private GetDataTask mGetDataTask;

	private ArrayList<SubOrderMobile> subOrderMobiles;
	
	@Override
	protected int initArgs(Bundle bundle) {
		return 1;
	}

	@Override
	protected int initView(Bundle bundle) {
		setContentView(R.layout.layout_1);
		mRefreshListView = (RefreshListView)mView.findViewById(R.id.refresh_listview);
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
		// Loading waits for attachment because getResources and getActivity are needed; initData
		// handles a page that was visible before it was attached.
		if(isVisibleToUser&&isAdded()){
			index = 0;
			getOrderData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void getOrderData(){
		// While a request runs, further calls send nothing and leave index as it is.
		if(mGetDataTask==null||mGetDataTask.getStatus()!= AsyncTask.Status.RUNNING)
		{
			XStream xml = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_LIST_ORDER");
			Header header = new Header();
			header.setApplication(getResources().getString(R.string.WebApplicationName));
			String now = CalendarUtil.getDateTimeNow();
			header.setRequestTime(now);
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			// The request identity is taken from the stored user, with its user id used as the
			// session id.
			Consumer  mconsumer = UserPerformanceUtil.getUserInfo(getActivity());
			identityInfo.setUserName(mconsumer.getLogin());
			identityInfo.setCorpCode(mconsumer.getCorpCode());
			identityInfo.setSessionId(mconsumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			// Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
			// firstResult 0 and length 10, index 1 gives 0 and 20.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength(String.valueOf((index+1)*10));
			mobileSearchParam.setOrderType("family");
			mobileSearchParam.setOrderPayStatus("payed");
			mobileSearchParam.setCheckStatus("un_check");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			xml.processAnnotations(PWBRequest.class);
			xml.processAnnotations(Header.class);
			xml.processAnnotations(IdentityInfo.class);
			xml.processAnnotations(MobileSearchParam.class);
			// Each model class has its annotations processed before serializing, so XStream
			// applies them to the request XML.
			String sendData = xml.toXML(pwbRequest);
			mGetDataTask = new GetDataTask(getActivity(),sendData,mconsumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams[]{new TaskParams()});
			// Incremented after execute, so a load-more after a reset asks for 20 orders and the
			// next for 30.
			index++;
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
			// A non-OK result gets a fixed toast saying the server did not respond; the dialog is
			// closed after all branches.
			if(result==TaskResult.OK)
			{
				if("成功".equals(mGetDataTask.getPwbResponse().getDescription()))
				{
					// The whole list starting at the first order arrives each time, so the adapter
					// is rebuilt instead of appended to.
					subOrderMobiles=(ArrayList<SubOrderMobile>) mGetDataTask.getPwbResponse().getSubOrderMobiles().getSubOrderMobiles();
					if(subOrderMobiles!=null){
						PackageRefreshListAdapter refreshListAdapter = new PackageRefreshListAdapter(getActivity(),subOrderMobiles);
						mRefreshListView.setAdapter(refreshListAdapter);
					}else{
						ShowToast("没有订单");
					}
				}else{
					// For a description reporting a login elsewhere, the saved user is set to null
					// and LoginActivity is started with CLEAR_TOP before the toast.
					if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription()))
					{
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intent=new Intent(getActivity(),LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}
			}else{
				ShowToast("服务器无响应");
			}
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
	
	private OnRefreshListener onRefreshListener = new OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			index = 0;
			getOrderData();
			// Called as soon as the request is started, not when it finishes.
			mRefreshListView.onRefreshFinish();
		}
		
		@Override
		public void onLoadMoring() {
			// Keeps index as it is, so the list grows by ten orders.
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}
	};
}
