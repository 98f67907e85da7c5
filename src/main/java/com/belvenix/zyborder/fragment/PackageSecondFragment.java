/*
 * Lists package orders that are still waiting for payment in a pull-to-refresh list. The index
 * field counts loads since the last reset and sets how many orders the next request asks for. It
 * is reset when the page is shown, on first build while visible, and on pull-to-refresh, while
 * load-more leaves it as is. getOrderData builds the XML request with XStream and runs it on a
 * GetDataTask. mGetDataTaskListener then replaces the adapter with the full returned list or
 * handles the failure.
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

/**
 * 套票订单（待付款）
 */
public class PackageSecondFragment extends BaseFragment {
    private RefreshListView mRefreshListView;
    private GetDataTask mGetDataTask;
    private ArrayList<SubOrderMobile> subOrderMobiles;
    /**
     * This is incremented once for each request actually started, and it sets the length of the
     * next request.
     */
    private int index = 0;

    @Override
    protected int initArgs(Bundle bundle) {
        return 1;
    }

    @Override
    protected int initView(Bundle bundle) {
        setContentView(R.layout.layout_1);
        mRefreshListView = (RefreshListView) mView.findViewById(R.id.refresh_listview);
        mRefreshListView.setOnRefreshListener(onRefreshListener);
        return 1;
    }

    @Override
    protected int initData() {
        // A page that the pager shows before it is attached loads here, once its views exist.
        if (getUserVisibleHint()) {
            // Resetting the index makes the first load ask for a single block of ten.
            index = 0;
            getOrderData();
        }
        return 1;
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh starts over with ten orders and drops any pages added by earlier
            // loads.
            index = 0;
            getOrderData();

            // The refresh indicator is closed as soon as the task starts, not when its data
            // arrives, because the task runs on its own.
            mRefreshListView.onRefreshFinish();
        }

        @Override
        public void onLoadMoring() {
            // The index is not reset here, so each load-more asks for ten orders more than the
            // last: after one load, index 1 gives a length of 20.
            getOrderData();
            mRefreshListView.onRefreshFinish();
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Visibility can change before the views exist, so the load only runs once the
            // fragment is attached.
            if (isAdded()) {
                if (isAdded()) {
                    index = 0;
                    getOrderData();

                }
            }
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
            if (result == TaskResult.OK) {
                if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
                    // Every request starts at order 0, so the response holds all the orders
                    // requested so far, and a new adapter replaces the list instead of adding to
                    // it.
                    subOrderMobiles = (ArrayList<SubOrderMobile>) mGetDataTask.getPwbResponse().getSubOrderMobiles().getSubOrderMobiles();
                    if (subOrderMobiles != null) {
                        PackageRefreshListAdapter listAdapter = new PackageRefreshListAdapter(getActivity(), subOrderMobiles);
                        mRefreshListView.setAdapter(listAdapter);
                    }else {
                        // A null list leaves the previous adapter in place and only shows a toast.
                        ShowToast("没有订单");
                    }
                } else {
                    // A logged-in-elsewhere reply clears the stored user and opens LoginActivity
                    // with CLEAR_TOP. The description is then shown as a toast like any other
                    // failure.
                    if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())) {
                        //用户信息置空
                        UserPerformanceUtil.saveUserInfo(getActivity(), null);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    ShowToast(mGetDataTask.getPwbResponse().getDescription());
                }
            } else {
                // A result other than OK keeps the current list and only shows the no-response
                // toast.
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
    };

    private void getOrderData() {
        // A call made while a load is running is skipped, and the index is not incremented, so it
        // does not change the next length.
        if (mGetDataTask == null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
            XStream xStream = new XStream();
            PWBRequest pwbRequest = new PWBRequest();
            pwbRequest.setTransactionName("MOBILE_LIST_ORDER");
            Header header = new Header();
            header.setApplication(getResources().getString(R.string.WebApplicationName));
            header.setRequestTime(CalendarUtil.getDateTimeNow());
            pwbRequest.setHeader(header);

            IdentityInfo identityInfo = new IdentityInfo();
            Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
            identityInfo.setUserName(consumer.getLogin());
            identityInfo.setCorpCode(consumer.getCorpCode());
            // The stored Consumer's user id is sent as the session id.
            identityInfo.setSessionId(consumer.getUserId());
            pwbRequest.setIdentityInfo(identityInfo);

            MobileSearchParam mobileSearchParam = new MobileSearchParam();
            // Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
            // firstResult 0 and length 10, index 1 gives 0 and 20.
            mobileSearchParam.setFirstResult("0");
            mobileSearchParam.setLength(String.valueOf((index + 1) * 10));
            mobileSearchParam.setOrderType("family");
            // This page asks only for orders whose pay status is wait_pay, with an order type of
            // family.
            mobileSearchParam.setOrderPayStatus("wait_pay");
            mobileSearchParam.setCheckStatus("");
            pwbRequest.setMobileSearchParam(mobileSearchParam);

            xStream.processAnnotations(PWBRequest.class);
            xStream.processAnnotations(Header.class);
            xStream.processAnnotations(IdentityInfo.class);
            xStream.processAnnotations(MobileSearchParam.class);
            String data = xStream.toXML(pwbRequest);

            mGetDataTask = new GetDataTask(getActivity(), data, consumer);
            mGetDataTask.setListener(mGetDataTaskListener);
            mGetDataTask.execute(new TaskParams());
            // The index grows once the request is started, not when it succeeds, so the next load
            // asks for ten more orders even if this one fails.
            index++;
        }
    }
}
