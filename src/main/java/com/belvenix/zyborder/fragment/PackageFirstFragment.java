/*
 * Shows the signed-in user's orders of type "family", with no pay or check status filter, in a
 * pull-to-refresh list. The orders come from the server through a GetDataTask that carries an
 * XStream-built XML request. Loads start on every onResume, when the page becomes visible (except
 * the first time), on pull-down refresh and on load-more; each goes through getOrderData, which
 * does nothing while an earlier task runs. Visibility, resume and refresh reset the shared index
 * to 0, and each started request increments it, so load-more asks for more rows. The task listener
 * replaces the list adapter with each successful result.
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

public class PackageFirstFragment extends BaseFragment  {
	
	private RefreshListView mRefreshListView;
	private ArrayList<SubOrderMobile> subOrderMobiles;
	private GetDataTask mGetDataTask;
	/**
	 * Starts true; the first visible hint only clears it, and each visible hint after that
	 * reloads.
	 */
	private boolean isFirst=true;
	/**
	 * Number of requests started since the last reset; getOrderData sizes the request from it.
	 */
	private int index=0;//当前分页的位置				
		
	@Override
	protected int initArgs(Bundle arguments) {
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
		return 1;
	}
	

	@Override
	public void onResume() {
		// Runs on each resume, before super.onResume, starting again from the first 10 rows.
		index=0;
		this.getOrderData();
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// A false hint changes nothing here beyond passing it on to super.
		if(isVisibleToUser){
			if(!isFirst){
				index=0;
				this.getOrderData();
			}
			isFirst=false;
		}
		super.setUserVisibleHint(isVisibleToUser);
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

			// A failed task shows the no-response toast; the success description fills the list;
			// any other description is shown, and the logged-in-elsewhere text first clears the
			// stored user and opens LoginActivity.
			if (result == TaskResult.OK) {
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					// Every request starts at row 0, so this list holds all rows fetched so far
					// and a new adapter replaces the old one.
					subOrderMobiles= (ArrayList<SubOrderMobile>) mGetDataTask.getPwbResponse().getSubOrderMobiles().getSubOrderMobiles();
					if(subOrderMobiles!=null){
						PackageRefreshListAdapter adapter=new PackageRefreshListAdapter(getActivity(), subOrderMobiles);
						mRefreshListView.setAdapter(adapter);
					}else{
						ShowToast("没有订单");
					}
				} else {
					if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())){
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intent=new Intent(getActivity(),LoginActivity.class);
						// CLEAR_TOP closes activities above an existing LoginActivity in the task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse()
							.getDescription());
				}
			} else {
				ShowToast("服务器无响应");				
			}
			
			// Runs on every outcome, closing the dialog from onPreExecute.
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	private OnRefreshListener onRefreshListener= new OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			index=0;
			getOrderData();
			mRefreshListView.onRefreshFinish();
		}
		
		@Override
		public void onLoadMoring() {
			// index is kept, so this asks for 10 more rows than the last request.
			getOrderData();
			mRefreshListView.onRefreshFinish();
			
		}
	};
	
    /**
     * 获得订单数据
     */
	private void getOrderData() {
		// A call made while a task is running is dropped, and index is left unchanged.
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
			
			IdentityInfo identityInfo=new IdentityInfo();

			// The user id from the stored user is sent as the session id.
			Consumer consumer =UserPerformanceUtil.getUserInfo(getActivity());
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);

			MobileSearchParam mobileSearchParam = new MobileSearchParam();			
			// Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
			// firstResult 0 and length 10, index 1 gives 0 and 20.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength(String.valueOf((index+1)*10));
			mobileSearchParam.setOrderType("family");
			// Empty strings are sent for pay and check status, so neither one filters the results.
			mobileSearchParam.setOrderPayStatus("");
			mobileSearchParam.setCheckStatus("");			
			pwbRequest.setMobileSearchParam(mobileSearchParam);

			// Annotations are processed before toXML so the element names they declare are used.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);


			String xml1 = xstream.toXML(pwbRequest);

			mGetDataTask = new GetDataTask(getActivity(), xml1, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
			// Incremented as soon as the task starts, whatever its result: after the first load
			// index is 1 and the next load-more asks for 20 rows.
			index++;
		}		
	}

}
