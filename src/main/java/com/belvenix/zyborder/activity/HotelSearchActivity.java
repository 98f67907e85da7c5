/*
 * Searches hotel tickets for a keyword and date range and lists them grouped by building name in
 * an expandable list. initArgs reads the keyword and dates from the intent, and initData shows
 * them and calls searchTicket. searchTicket serializes a MOBILE_LIST_HOTEL_TICKET request to XML
 * and runs GetDataTask. The task listener turns the returned HotelTicket list into ScenicInfo
 * groups of GoodsInfo children and hands them to SearchAdapter. A child click passes its group and
 * ticket on to HotelOrderActivity, and a date reply in onActivityResult updates the shown range
 * and searches again.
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
import com.belvenix.zyborder.entitys.GoodsInfo;
import com.belvenix.zyborder.entitys.GoodsInfos;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.HotelTicket;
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

public class HotelSearchActivity extends BaseActivity implements ExpandableListView.OnChildClickListener{
	private ExpandableListView mExpandableListView;
	private Titlebar mTitlebar;
	private SearchAdapter adapter;
	/**
	 * Built in onPostExecute and handed to the adapter as its groups, so onChildClick can index it
	 * by the list's group position.
	 */
	private ArrayList<ScenicInfo> scenicInfos;
	
	private TextView mTvDate;
	private String keyword;
	private String privateName;
	private String startTime;
	private String endTime;
	
	/**
	 * Holds the latest task; the listener reads the response from this field rather than from its
	 * task argument.
	 */
	private GetDataTask mGetDataTask;
	private TaskListener mGetDataTaskListener = new TaskListener() {
		
		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}
		
		@SuppressWarnings("unused")
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
				}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Anything other than the fixed success description goes to the else branch, which
				// shows the server's description and closes the screen.
				if("成功".equals(mGetDataTask.getPwbResponse().getDescription())){
					if(mGetDataTask.getPwbResponse().getHotelTickets() != null){
						ArrayList<HotelTicket> hotelList = (ArrayList<HotelTicket>) mGetDataTask.getPwbResponse().getHotelTickets().getHotelTicket();
						// An empty ticket list closes the screen; since that branch returns early,
						// it hides the dialog itself before finishing.
						if(hotelList.size() > 0){
							scenicInfos = new ArrayList<ScenicInfo>();
							ScenicInfo scenicInfo1;
							ArrayList<String> nameList = new ArrayList<String>();
							for(HotelTicket hotel : hotelList){
								nameList.add(hotel.getBuildName());
							}
							//去掉相邻重复的名称
							for(int i=0;i<nameList.size();i++){
								if(i > 0 ){
									String name1 = nameList.get(i-1);
									// nameList was filled from hotelList in the same order, so
									// this is the same name as nameList.get(i).
									String name2 = hotelList.get(i).getBuildName();
									if(!name1.equals(name2)){
										scenicInfo1 = new ScenicInfo();
										scenicInfo1.setName(nameList.get(i));
										scenicInfos.add(scenicInfo1);
									}
								}else{
									scenicInfo1 = new ScenicInfo();
									scenicInfo1.setName(nameList.get(i));
									scenicInfos.add(scenicInfo1);
								}
							}
							// Every group collects each ticket whose building name equals its own,
							// so group A above gets both A tickets as children.
							for(ScenicInfo scenic : scenicInfos){
								GoodsInfos goodsInfos = new GoodsInfos();
								ArrayList<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
								for(HotelTicket hotel : hotelList){
									if(scenic.getName().equals(hotel.getBuildName())){
										GoodsInfo goodsInfo = new GoodsInfo();
										goodsInfo.setName(hotel.getTicketTypeActiveName());
										goodsInfo.setPrice(hotel.getPriceInter());
										goodsInfo.setCode(hotel.getTicketTypeActiveCode());
										goodsInfo.setOccDate(hotel.getOccDate());
										goodsInfo.setOffDate(hotel.getOffDate());
										goodsInfo.setStoreNum(hotel.getStoreNum());
										goodsInfo.setHotelTicket(hotel);
										goodsList.add(goodsInfo);
										
									}
								}
								goodsInfos.setGoodsInfo(goodsList);
								scenic.setGoodsInfos(goodsInfos);
							}
							adapter = new SearchAdapter(HotelSearchActivity.this);
							adapter.setData(scenicInfos, false, 2);
							mExpandableListView.setAdapter(adapter);
							// Expands every group so all tickets show without a tap.
							for(int i=0;i<adapter.getGroupCount();i++){
								mExpandableListView.expandGroup(i);
							}
						}else{
							ShowToast("找不到响应酒店");
							disDialog();
							finish();
							return;
						}
					 }else{
						 // No ticket container at all also closes the screen, after which the
						 // shared disDialog call below still runs.
						 ShowToast("没有符合条件的票");
						 finish();
					 }
				} else {
					// When the description reports a login elsewhere, the stored user is cleared
					// and the login screen is opened with CLEAR_TOP before this screen finishes.
					if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())){
						UserPerformanceUtil.saveUserInfo(HotelSearchActivity.this,null);
						Intent intent=new Intent(HotelSearchActivity.this,LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
					finish();
				}
			} else {
				// A failed task leaves the screen open with whatever list it already had.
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
		
	@Override
	protected int initArgs(Intent intent) {
		// The intent keys are reused from ConstantUtil: keyword, private name, start time and end
		// time in that order.
		keyword = intent.getStringExtra(ConstantUtil.INPUT_KEY);
		privateName = intent.getStringExtra(ConstantUtil.INPUT_VALUE);
		startTime = intent.getStringExtra(ConstantUtil.INPUT_TITLE);
		endTime = intent.getStringExtra(ConstantUtil.INPUT_CONTUNT);
		return 1;
	}
	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTvDate = (TextView) findViewById(R.id.text_date);
		mExpandableListView.setOnChildClickListener(this);
		return 1;
	}
	
	@Override
	protected int initData() {
		// A blank keyword shows the all-hotels title and is still sent as the goods name.
		if(StringUtils.isBlank(keyword)){
			mTitlebar.setTitle("全部酒店");
		}else {
			mTitlebar.setTitle(keyword);
		}
		// The dates are shown as received, joined as "start - end".
		mTvDate.setText(startTime + " - " + endTime);
		searchTicket();
		return 1;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ScenicInfo scenicInfo = scenicInfos.get(groupPosition);
		TestTicket testTicket = (TestTicket) adapter.getChild(groupPosition, childPosition);
		redirect(scenicInfo,testTicket);
		// Returns false, so the click is reported to the list as not consumed.
		return false;
	}
	private void redirect(ScenicInfo scenicInfo,TestTicket testTicket) {
		Intent intent = new Intent(this,HotelOrderActivity.class);
		intent.putExtra(ConstantUtil.INPUT_KEY, scenicInfo);
		intent.putExtra(ConstantUtil.INPUT_VALUE, testTicket);
		intent.putExtra(ConstantUtil.INPUT_CONTUNT, mTvDate.getText().toString());
		intent.putExtra(ConstantUtil.INPUT_TITLE, startTime);
		intent.putExtra(ConstantUtil.INPUT_CONTUNT, endTime);
		startActivity(intent);
	}
	private void searchTicket() {
		// A call while a task is still running is dropped rather than queued.
		if (mGetDataTask == null || mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_LIST_HOTEL_TICKET");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			// The session from the saved user goes into the identity block, with the user id sent
			// as the session id.
			Consumer consumer = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setSessionId(consumer.getUserId());
			pwbRequest.setIdentityInfo(identityInfo);
			MobileSearchParam mobileSearchParam = new MobileSearchParam();
			CorpInfo corpInfo = PerformanceUtil.getCorpInfo(this);
			mobileSearchParam.setSupplyCode(corpInfo.getCode());
			// Converts startTime and endTime from STR_FOMATER_DATA5 to STR_FOMATER_DATA_TIME for the request.
			mobileSearchParam.setStartDate(CalendarUtil.changeFormat(startTime, CalendarUtil.STR_FOMATER_DATA5, CalendarUtil.STR_FOMATER_DATA_TIME));
			mobileSearchParam.setEndDate(CalendarUtil.changeFormat(endTime, CalendarUtil.STR_FOMATER_DATA5, CalendarUtil.STR_FOMATER_DATA_TIME));
			mobileSearchParam.setGoodsName(keyword);
			// Asks for the first 100 entries: offset "0" and length "100", both sent as strings.
			mobileSearchParam.setFirstResult("0");
			mobileSearchParam.setLength("100");
			pwbRequest.setMobileSearchParam(mobileSearchParam);
			// Registers each class's XStream annotations before toXML, so the XML uses the
			// annotated element names instead of default class and field names.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwbRequest);
			mGetDataTask = new GetDataTask(this, xmlData, consumer);
			// The listener is attached before execute so that the pre-execute callback can show
			// the dialog.
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to the date request with RESULT_DATE updates the date.
		if (requestCode == ConstantUtil.IPICKDATEREQUSET && resultCode == StarEndCalendarActivity.RESULT_DATE) {
			// A blank date leaves the range and the list unchanged.
			String resultDateString = data.getStringExtra("chancedatevalue1");
			if (!StringUtils.isBlank(resultDateString)) {
				try {
					// If the reformat throws, the catch skips both the text update and the new
					// search.
					mTvDate.setText(CalendarUtil.changeFormat(
							resultDateString,
							CalendarUtil.STR_FOMATER_DATA,
							CalendarUtil.STR_FOMATER_DATA5));
					searchTicket();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
