/*
 * Shows one list of family orders, fetched from the server as XML, for the request filter with
 * check status checked and an empty pay status. Loading starts when the page becomes visible, from
 * setUserVisibleHint or from initData, and on pull-to-refresh or load-more from the
 * RefreshListView. Every path goes through getOrderData, which builds a MOBILE_LIST_ORDER request
 * and runs a GetDataTask. The shared index field sets how many orders the next request asks for.
 * The task listener shows a dialog while the request runs, then replaces the list adapter with the
 * result.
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

public class PackageFiveFragment extends BaseFragment {

	private RefreshListView mRefreshListView;
	
	/**
	 * Number of loads since the last reset. getOrderData sizes its request from it and then adds
	 * one; refresh and becoming visible reset it to 0.
	 */
	private int index = 0;
	
	/**
	 * The latest request, kept so a second one is not started while it runs and so the listener
	 * can read its response.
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
		// isAdded keeps a page that is not yet attached from loading here, since getResources
		// throws before attachment; initData loads it later.
		if(isVisibleToUser&&isAdded()){
			index = 0;
			getOrderData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void getOrderData(){
		// A call made while a request is running is dropped: nothing is sent and index is not
		// advanced, though a caller that reset index has already done so.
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
			Consumer  mconsumer = UserPerformanceUtil.getUserInfo(getActivity());
			identityInfo.setUserName(mconsumer.getLogin());
			identityInfo.setCorpCode(mconsumer.getCorpCode());
			// The stored user's id is sent as the session id.
			identityInfo.setSessionId(mconsumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			// Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
			// firstResult 0 and length 10, index 1 gives 0 and 20.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength(String.valueOf((index+1)*10));
			mobileSearchParam.setOrderType("family");
			mobileSearchParam.setOrderPayStatus("");
			mobileSearchParam.setCheckStatus("checked");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			xml.processAnnotations(PWBRequest.class);
			xml.processAnnotations(Header.class);
			xml.processAnnotations(IdentityInfo.class);
			xml.processAnnotations(MobileSearchParam.class);
			String sendData = xml.toXML(pwbRequest);
			mGetDataTask = new GetDataTask(getActivity(),sendData,mconsumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams[]{new TaskParams()});
			// Advanced only once a request has started, so after a reset the loads ask for 10,
			// then 20, then 30 orders.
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
			// Any result other than OK is shown as a toast saying the server did not respond; the
			// dialog is dismissed after every branch.
			if(result==TaskResult.OK)
			{
				// The response description is compared with a fixed success text, and any other
				// description is shown as a toast.
				if("成功".equals(mGetDataTask.getPwbResponse().getDescription()))
				{
					subOrderMobiles=(ArrayList<SubOrderMobile>) mGetDataTask.getPwbResponse().getSubOrderMobiles().getSubOrderMobiles();
					if(subOrderMobiles!=null){
						// Each response holds the list from the first order, so a new adapter
						// replaces the old one rather than adding to it.
						PackageRefreshListAdapter refreshListAdapter = new PackageRefreshListAdapter(getActivity(),subOrderMobiles);
						mRefreshListView.setAdapter(refreshListAdapter);
					}else{
						ShowToast("没有订单");
					}
				}else{
					if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription()))
					{
						// When the description reports a login elsewhere, the stored user is
						// cleared and the login screen is opened, and the description is still
						// shown.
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
			// Runs right after the request starts, so the refresh indicator ends before the data
			// arrives.
			mRefreshListView.onRefreshFinish();
		}
		
		@Override
		public void onLoadMoring() {
			// No reset, so this request asks for ten more orders than the last one.
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}
	};
}
