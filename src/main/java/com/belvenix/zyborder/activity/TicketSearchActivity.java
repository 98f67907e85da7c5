/*
 * Searches scenic-spot tickets by keyword and play date and shows them in an expandable list, with
 * one group per scenic spot and its tickets as children. initArgs reads the keyword and date from
 * the starting intent, and initView binds the views. Both must run before initData, which uses
 * their fields to set the title and date text and then calls searchTicket. searchTicket turns the
 * saved user, the corporation code and the date shown in mTvDate into an XML request with XStream
 * and runs a GetDataTask; its listener either fills the list or closes the screen. mTvDate is the
 * single holder of the date for both searches and orders, and a date picked in the calendar
 * rewrites it and searches again.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.SearchAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.ScenicInfo;
import com.belvenix.zyborder.entitys.TestTicket;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Calendar;

/*******************************************************************************
 *	 搜索页
 ******************************************************************************/
public class TicketSearchActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, View.OnClickListener {
    /**
     * Used as the title and sent unchanged as the goods name, so a blank keyword searches with a
     * blank name.
     */
    private String keyword;
    private String privateName;// 其它用户名
    /**
     * Only seeds the date text in initData; later searches read mTvDate instead.
     */
    private String playTime;
    private Titlebar mTitlebar;
    private TextView mTvDate;
    private ExpandableListView mExpandableListView;
    private SearchAdapter adapter;
    /**
     * Kept so searchTicket can tell whether a search is still running, and so the listener can
     * read the response from it.
     */
    private GetDataTask mGetDataTask;
    /**
     * Group data for the list, in the same order given to the adapter; null until the first
     * successful response.
     */
    private ArrayList<ScenicInfo> scenicInfos;

    @Override
    protected int initArgs(Intent bundle) {
        // The same three extra keys are reused when this screen starts the order screen in
        // redirect.
        keyword = bundle.getStringExtra(ConstantUtil.INPUT_KEY);
        privateName = bundle.getStringExtra(ConstantUtil.INPUT_VALUE);
        playTime = bundle.getStringExtra(ConstantUtil.INPUT_CONTUNT);
        return 1;
    }

    @Override
    protected int initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTvDate = (TextView) findViewById(R.id.text_date);
        mExpandableListView.setOnChildClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        return 1;
    }

    @Override
    protected int initData() {
        // A blank keyword only changes the title to "全部门票"; the search itself still uses the
        // keyword as it stands.
        if (StringUtils.isBlank(keyword)) {
            mTitlebar.setTitle("全部门票");
        } else {
            mTitlebar.setTitle(keyword);
        }
        // Must come before searchTicket, which reads the start date back from this view.
        mTvDate.setText(playTime);
        searchTicket();
        return 1;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition indexes scenicInfos directly, which holds because the adapter was built
        // from this same list.
        ScenicInfo scenicInfo = scenicInfos.get(groupPosition);
        TestTicket testTicket = (TestTicket) adapter.getChild(groupPosition, childPosition);
        redirect(scenicInfo, testTicket);
        // Returning false leaves the click to the list's default handling after the order screen
        // is started.
        return false;
    }

    private void redirect(ScenicInfo scenicInfo, TestTicket testTicket) {
        Intent intent = new Intent(TicketSearchActivity.this, TicketOrderActivity.class);
        intent.putExtra(ConstantUtil.INPUT_KEY, scenicInfo);
        intent.putExtra(ConstantUtil.INPUT_VALUE, testTicket);
        // The date comes from the view, so a date picked in the calendar carries over to the
        // order.
        intent.putExtra(ConstantUtil.INPUT_CONTUNT, mTvDate.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_date:
                Intent intent = new Intent();
                intent.setClass(TicketSearchActivity.this, StarEndCalendarActivity.class);
                // The calendar opens on today's date in STR_FOMATER_DATA, bounded by the two dates
                // from CalendarUtil.getriqi.
                intent.putExtra("selectedate", CalendarUtil.getCalDateString(Calendar.getInstance(), CalendarUtil.STR_FOMATER_DATA));
                intent.putExtra("CHANCE_BEGIANDAY", CalendarUtil.getriqi(1));
                intent.putExtra("CHANCE_DNDDAY", CalendarUtil.getriqi(99999999));
                // The request code must match the case in onActivityResult, or the picked
                // date is never applied.
                startActivityForResult(intent, ConstantUtil.IPICKDATEREQUSET);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索门票
     */
    private void searchTicket() {
        // A call made while a search is RUNNING does nothing; a finished or never-started task
        // allows a new request.
        if ((mGetDataTask == null) || (mGetDataTask.getStatus() != AsyncTask.Status.RUNNING)) {
            XStream xstream = new XStream();
            PWBRequest pwbRequest = new PWBRequest();
            // The transaction name selects the server operation that lists scenic tickets.
            pwbRequest.setTransactionName("MOBILE_LIST_SCENIC_TICKET");
            Header header = new Header();
            header.setApplication(this.getResources().getString(R.string.WebApplicationName));
            header.setRequestTime(CalendarUtil.getDateTimeNow());
            pwbRequest.setHeader(header);
            IdentityInfo identityInfo = new IdentityInfo();
            // The identity fields come from the saved Consumer, and the session id field is filled
            // with the user id.
            Consumer consumer = UserPerformanceUtil.getUserInfo(TicketSearchActivity.this);
            identityInfo.setUserName(consumer.getLogin());
            identityInfo.setCorpCode(consumer.getCorpCode());
            identityInfo.setSessionId(consumer.getUserId());
            pwbRequest.setIdentityInfo(identityInfo);
            MobileSearchParam mobileSearchParam = new MobileSearchParam();
            CorpInfo corpInfo = PerformanceUtil.getCorpInfo(TicketSearchActivity.this);
            mobileSearchParam.setSupplyCode(corpInfo.getCode());
            mobileSearchParam.setStartDate(mTvDate.getText().toString());
            mobileSearchParam.setGoodsName(keyword);
            // Requests the first page, starting at result 0 and holding at most 100 results.
            mobileSearchParam.setFirstResult("0");
            mobileSearchParam.setLength("100");
            pwbRequest.setMobileSearchParam(mobileSearchParam);
            // The annotations must be processed before toXML so that each class is written with
            // its annotated element names.
            xstream.processAnnotations(PWBRequest.class);
            xstream.processAnnotations(Header.class);
            xstream.processAnnotations(IdentityInfo.class);
            xstream.processAnnotations(MobileSearchParam.class);
            String xmlData = xstream.toXML(pwbRequest);
            mGetDataTask = new GetDataTask(TicketSearchActivity.this, xmlData, consumer);
            mGetDataTask.setListener(mGetDataTaskListener);
            mGetDataTask.execute(new TaskParams());
        }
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

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {

            if (result == TaskResult.OK) {
                // Only the exact description "成功" counts as success; any other description, even
                // with an OK result, closes the screen.
                if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
                    // A null ticket list means no matches: the user sees a toast and the screen
                    // closes.
                    if (mGetDataTask.getPwbResponse().getScenicInfos().getScenicInfos() != null) {
                        scenicInfos = (ArrayList<ScenicInfo>) mGetDataTask.getPwbResponse().getScenicInfos().getScenicInfos();
                        adapter = new SearchAdapter(TicketSearchActivity.this);
                        adapter.setData(scenicInfos, false, 1);
                        mExpandableListView.setAdapter(adapter);
                        // Expands every group so that the tickets show without tapping each scenic
                        // spot.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            mExpandableListView.expandGroup(i);
                        }
                    } else {
                        ShowToast("没有符合条件的票");
                        finish();
                    }

                } else {
                    // A login elsewhere clears the saved user and opens the login screen on top,
                    // and the description is still shown as a toast before this screen finishes.
                    if ("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())) {
                        // 把用户清空
                        UserPerformanceUtil.saveUserInfo(TicketSearchActivity.this, null);
                        // 跳转登录
                        Intent intent = new Intent(TicketSearchActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    ShowToast(mGetDataTask.getPwbResponse().getDescription());
                    finish();
                }
            } else {
                // A failed request keeps the screen open, so the user can pick another date to
                // search again.
                ShowToast("服务器无响应");
            }
            // Reached after every branch above, so the dialog opened in onPreExecute is always
            // dismissed.
            disDialog();
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object param) {
        }

        @Override
        public void onCancelled(GenericTask task) {
        }
    };
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case ConstantUtil.IPICKDATEREQUSET:

                // Only RESULT_DATE from the calendar carries a date; any other result keeps
                // the current date.
                if (resultCode == StarEndCalendarActivity.RESULT_DATE) {

                    // "chancedatevalue1" is the extra the calendar returns the chosen date under.
                    String result = data.getStringExtra("chancedatevalue1");

                    if (!StringUtils.isBlank(result)) {
                        try {
                            // The date is converted from STR_FOMATER_DATA to STR_FOMATER_DATA5
                            // before it is shown. If the conversion throws, neither the text nor
                            // the search changes.
                            mTvDate.setText(CalendarUtil.changeFormat(result, CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA5));
                            searchTicket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
