/*
 * Loads ticket statistics for a date range and shows them in a list. The start and end date fields
 * each open one shared SelectDate popup, and closing the popup starts a reload. The range is
 * stored through PerformanceUtil on each load, and it is read back in initData and each time the
 * tab becomes visible. getOrderFromData turns the range and the stored user into an XML request
 * with XStream and runs it on a GetDataTask. mGetDataTaskListener then fills the ListView, sends
 * the user to login, or empties the list. initView must run before initData, because initData
 * writes into the text views it finds.
 */
package com.belvenix.zyborder.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.adapter.ScenicTicketAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.StatisticScenicTicket;
import com.belvenix.zyborder.selectdate.SelectDate;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;

/**
 * 订单券统计
 */
public class PackageFormFragment extends BaseFragment {
    private TextView mTVstart_time;
    private TextView mTVend_time;
    private ListView mListView;
    private GetDataTask mGetDataTask;
    private SelectDate mSelectDate;

    /**
     * Both date fields use the same popup, so setTextView must come before showAtLocation to tell
     * the popup which field gets the picked date. The reload happens later, in the dismiss
     * listener set in initData, and not here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.start_time:
                mSelectDate.setTextView(mTVstart_time);
                // The popup is anchored to the bottom of the layout's root view with no offset.
                mSelectDate.showAtLocation((View) mView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.end_time:
                mSelectDate.setTextView(mTVend_time);
                mSelectDate.showAtLocation((View) mView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected int initArgs(Bundle bundle) {
        return 1;
    }

    @Override
    protected int initView(Bundle bundle) {
        setContentView(R.layout.view_ticket_statistics);
        mTVstart_time = (TextView) mView.findViewById(R.id.start_time);
        mTVend_time = (TextView) mView.findViewById(R.id.end_time);
        mTVstart_time.setOnClickListener(onClickListener);
        mTVend_time.setOnClickListener(onClickListener);
        mListView = (ListView) mView.findViewById(R.id.listview);
        return 1;
    }

    @Override
    protected int initData() {
        // When nothing is stored, the range defaults to the last week: the start is today's date
        // moved back seven days (the -7), and the end is today.
        String start_time = PerformanceUtil.getStartTime(getActivity());
        String end_time = PerformanceUtil.getEndTime(getActivity());
        if (StringUtils.isBlank(start_time)) {
            start_time = CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), -7);
        }
        if (StringUtils.isBlank(end_time)) {
            end_time = CalendarUtil.getDateTimeNow2();
        }

        mTVstart_time.setText(start_time);
        mTVend_time.setText(end_time);

        // The popup is only created here, so the click listener depends on initData having run. It
        // starts on today's date in the STR_FOMATER_DATA format, which is the format changeFormat
        // later expects to read back from the fields.
        mSelectDate = new SelectDate(getActivity(), CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
        mSelectDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The popup can be dismissed after the fragment has left its activity. The isAdded
                // check stops getOrderFromData from calling getActivity or getResources when there
                // is no host.
                if (isAdded()) {
                    getOrderFromData();
                }

            }
        });
        // A page that the pager shows before it is attached loads here, once its views exist.
        if (getUserVisibleHint()) {
            getOrderFromData();
        }

        return 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The saved range is read again on each show, so this tab picks up whatever range was
        // stored last. isAdded keeps this from reaching the views before they exist.
        if (isVisibleToUser && isAdded()) {

            String start_time = PerformanceUtil.getStartTime(getActivity());
            String end_time = PerformanceUtil.getEndTime(getActivity());

            if (StringUtils.isBlank(start_time)) {
                start_time = CalendarUtil.nDaysAfterOneDateString(CalendarUtil.getDateTimeNow2(), -7);
            }
            if (StringUtils.isBlank(end_time)) {
                end_time = CalendarUtil.getDateTimeNow2();
            }

            mTVstart_time.setText(start_time);
            mTVend_time.setText(end_time);

            getOrderFromData();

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
            // The dialog opens before the request. disDialog at the end of onPostExecute closes it
            // on every branch.
            showDialog();
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (result == TaskResult.OK) {
                // Success depends on the response description matching the success text exactly,
                // not only on the task result being OK.
                if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
                    if (mGetDataTask.getPwbResponse().getMobileStatisticsReport() != null) {
                        // The list sits three levels deep in the report and is replaced as a
                        // whole, with a new adapter for each response.
                        ArrayList<StatisticScenicTicket> arrayList = (ArrayList<StatisticScenicTicket>) mGetDataTask.getPwbResponse()
                                .getMobileStatisticsReport().getStatisticScenicTickets().getStatisticScenicTickets();
                        ScenicTicketAdapter ticketAdapter = new ScenicTicketAdapter(getActivity());
                        ticketAdapter.setData(arrayList, false);
                        mListView.setAdapter(ticketAdapter);
                    }

                } else {
                    // A logged-in-elsewhere reply clears the stored user and opens LoginActivity
                    // with CLEAR_TOP. The description is still shown as a toast below.
                    if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())) {
                        //用户信息置空
                        UserPerformanceUtil.saveUserInfo(getActivity(), null);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // For any other failure, an empty adapter replaces the old one, so rows
                        // from an earlier range are not left on screen. It is passed true, where
                        // the success path passes false.
                        ArrayList<StatisticScenicTicket> arrayList = new ArrayList<>();
                        ScenicTicketAdapter ticketAdapter = new ScenicTicketAdapter(getActivity());
                        ticketAdapter.setData(arrayList, true);
                        mListView.setAdapter(ticketAdapter);
                    }

                    ShowToast(mGetDataTask.getPwbResponse().getDescription());
                }
            } else {
                // A result other than OK only shows the no-response toast and leaves the current
                // list as it is.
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

    /**
     * The range is saved before the running check. A call made during a running load therefore
     * still stores the new dates, but it starts no second request and is not queued.
     */
    private void getOrderFromData() {
        PerformanceUtil.saveStartTime(getActivity(), mTVstart_time.getText().toString());
        PerformanceUtil.saveEndTime(getActivity(), mTVend_time.getText().toString());
        if (mGetDataTask == null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
            XStream xStream = new XStream();
            PWBRequest pwbRequest = new PWBRequest();
            pwbRequest.setTransactionName("MOBILE_STATISTICS_REPORT");
            Header header = new Header();
            header.setApplication(getResources().getString(R.string.WebApplicationName));
            header.setRequestTime(CalendarUtil.getDateTimeNow());
            pwbRequest.setHeader(header);

            IdentityInfo identityInfo = new IdentityInfo();
            // The identity comes from the stored Consumer, and its user id is sent as the session
            // id.
            Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
            identityInfo.setUserName(consumer.getLogin());
            identityInfo.setCorpCode(consumer.getCorpCode());
            identityInfo.setSessionId(consumer.getUserId());
            pwbRequest.setIdentityInfo(identityInfo);

            MobileSearchParam mobileSearchParam = new MobileSearchParam();
            // The displayed dates are converted from STR_FOMATER_DATA to STR_FOMATER_DATA_TIME for
            // the request.
            mobileSearchParam.setStartDate(CalendarUtil.changeFormat(mTVstart_time.getText().toString(), CalendarUtil.STR_FOMATER_DATA,
                    CalendarUtil.STR_FOMATER_DATA_TIME));
            mobileSearchParam.setEndDate(CalendarUtil.changeFormat(mTVend_time.getText().toString(), CalendarUtil.STR_FOMATER_DATA,
                    CalendarUtil.STR_FOMATER_DATA_TIME));
            mobileSearchParam.setOrderType("family");
            pwbRequest.setMobileSearchParam(mobileSearchParam);

            // Each request class is registered so that XStream applies its annotations when it
            // writes the XML.
            xStream.processAnnotations(PWBRequest.class);
            xStream.processAnnotations(Header.class);
            xStream.processAnnotations(IdentityInfo.class);
            xStream.processAnnotations(MobileSearchParam.class);
            String data = xStream.toXML(pwbRequest);

            mGetDataTask = new GetDataTask(getActivity(), data, consumer);
            // The listener is attached before execute so that onPreExecute and onPostExecute reach
            // it.
            mGetDataTask.setListener(mGetDataTaskListener);
            mGetDataTask.execute(new TaskParams());
        }

    }

}
