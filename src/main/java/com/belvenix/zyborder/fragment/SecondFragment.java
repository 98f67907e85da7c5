/*
 * Lists unpaid orders of the "scenic" type in a pull-to-refresh list, fetched from the server with
 * an XML request. Becoming visible, pull-down and load-more all call getOrderData. It sends one
 * GetDataTask at a time, sized from index, then advances index. mGetDataTaskListener shows a
 * dialog while the task runs. It then installs the returned orders, sends a user logged in
 * elsewhere back to login, or shows a toast.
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

/**
 * 用于景区未支付
 *
 */
public class SecondFragment extends BaseFragment {
    private RefreshListView mRefreshListView;
    /**
     * Holds the latest reply's orders, replaced whole on each success because requests always
     * start at the first order.
     */
    private ArrayList<SubOrderMobile> subOrderMobiles;
    /**
     * Current or last request. Its status blocks overlapping loads, and the listener takes the
     * reply from it.
     */
    private GetDataTask mGetDataTask;
    /**
     * Number of loads since the last reset, which sets the request length. Pull-down and becoming
     * visible zero it; each started request adds 1.
     */
    private int index = 0;
    @Override
    protected int initArgs(Bundle arguments) {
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
        // A page that the pager shows before it is attached loads here, once its views exist.
        if (getUserVisibleHint()) {
            index = 0;
            getOrderData();
        }
        return 1;
    }
    /**
     * Shared by every task getOrderData starts; the dialog opened before the call is closed at the
     * end of onPostExecute.
     */
    private TaskListener mGetDataTaskListener= new TaskListener() {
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
                // Reads the reply through the field rather than the task argument; a new task is
                // stored there only once the old one is not RUNNING.
                if("成功".equals(mGetDataTask.getPwbResponse().getDescription())){
                    subOrderMobiles = (ArrayList<SubOrderMobile>) mGetDataTask.getPwbResponse().getSubOrderMobiles().getSubOrderMobiles();
                    if(subOrderMobiles!=null){
                        // Each reply gets a fresh adapter over the full list, replacing the one
                        // before.
                        RefreshListAdapter refreshViewAdapter = new RefreshListAdapter(getActivity(), subOrderMobiles);
                        mRefreshListView.setAdapter(refreshViewAdapter);
                    }else {
                        // With no order list in a success reply, the earlier adapter stays and
                        // only a toast shows.
                        ShowToast("没有订单");
                    }
                }else{
                    if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())){
                        // The saved user is cleared and the login screen opened with
                        // FLAG_ACTIVITY_CLEAR_TOP, which drops activities above an existing
                        // LoginActivity.
                        UserPerformanceUtil.saveUserInfo(getActivity(),null);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    // Every non-success reply, logged-in-elsewhere included, ends with its
                    // description in a toast.
                    ShowToast(mGetDataTask.getPwbResponse().getDescription());
                }
            } else {
                // A result other than OK shows this fixed message and reads no reply.
                ShowToast("服务器无响应");
            }
            // Every branch reaches this, closing the dialog opened in onPreExecute.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only once attached; before that initData handles it. Each time the page turns
        // visible the list restarts at 10 orders.
        if (isVisibleToUser && isAdded()) {
            index = 0;
            getOrderData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void getOrderData(){
        // A call during a RUNNING task is dropped, and index is left as it was.
        if(mGetDataTask ==null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING){
            XStream xstream = new XStream();
            PWBRequest pwbRequest = new PWBRequest();
            pwbRequest.setTransactionName("MOBILE_LIST_ORDER");
            Header header = new Header();
            header.setApplication(getResources().getString(R.string.WebApplicationName));
            header.setRequestTime(CalendarUtil.getDateTimeNow());
            pwbRequest.setHeader(header);
            IdentityInfo identityInfo = new IdentityInfo();
            // Identity comes from the stored user, its user id used as the session id.
            Consumer sContext = UserPerformanceUtil.getUserInfo(getActivity());
            identityInfo.setUserName(sContext.getLogin());
            identityInfo.setCorpCode(sContext.getCorpCode());
            identityInfo.setSessionId(sContext.getUserId());
            pwbRequest.setIdentityInfo(identityInfo);
            MobileSearchParam mobileSearchParam = new MobileSearchParam();
            mobileSearchParam.setFirstResult("0");
            // Each load asks again from the first order, for (index + 1) * 10 of them: index 0 gives
            // firstResult 0 and length 10, index 1 gives 0 and 20.
            mobileSearchParam.setLength(String.valueOf((index + 1) * 10));
            // Type "scenic" with status "wait_pay" is what picks this list's orders.
            mobileSearchParam.setOrderType("scenic");
            mobileSearchParam.setOrderPayStatus("wait_pay");
            mobileSearchParam.setCheckStatus("");
            pwbRequest.setMobileSearchParam(mobileSearchParam);
            // The annotations of all four request classes must be registered before toXML for the
            // mapped names to apply.
            xstream.processAnnotations(PWBRequest.class);
            xstream.processAnnotations(Header.class);
            xstream.processAnnotations(IdentityInfo.class);
            xstream.processAnnotations(MobileSearchParam.class);
            String xml = xstream.toXML(pwbRequest);
            // The listener goes on before execute so onPreExecute is delivered to it.
            mGetDataTask = new GetDataTask(getActivity(), xml,sContext);
            mGetDataTask.setListener(mGetDataTaskListener);
            mGetDataTask.execute(new TaskParams[]{new TaskParams()});
            // Bumped only once a request has started: pull-down sends length 10 and leaves index
            // at 1, so load-more then sends 20.
            index++;
        }

    }
    private OnRefreshListener onRefreshListener = new OnRefreshListener(){
        @Override
        public void onRefresh() {
            index = 0;
            getOrderData();
            // Ends the list's refresh state right away while the request runs on; the dialog shows
            // the wait.
            mRefreshListView.onRefreshFinish();
        }
        @Override
        public void onLoadMoring() {
            // Does not reset index, so the request grows by 10 each time.
            getOrderData();
            mRefreshListView.onRefreshFinish();
        }
    };
}
