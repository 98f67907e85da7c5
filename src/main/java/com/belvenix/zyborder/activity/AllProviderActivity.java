/*
 * Loads the supplier list from the server and lets the user pick one supplier. An
 * XStream-serialized request runs in GetDataTask, and each returned CorpInfo becomes a SortModel
 * tagged with the first letter of its pinyin. The models are sorted with PinyinComparator and
 * shown through SortAdapter, and the side bar jumps to letters and the title bar searches that
 * same list. A tap stores the supplier through PerformanceUtil, inserts a name/code row into a
 * local SQLite table, and closes the screen. The adapter exists only after a non-empty response,
 * and the database opened in initDb is closed in onDestroy.
 */
package com.belvenix.zyborder.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.SortAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.SortModel;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.CharacterParser;
import com.belvenix.zyborder.util.OrderDbHelper;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.PinyinComparator;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.SideBar;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllProviderActivity extends BaseActivity {
	/**
	 * SQLite file and table that saveToFile writes the chosen supplier into.
	 */
	private static final String DB_FILE = "order.db";
	private static final String DB_TABLE = "orders";
	private OrderDbHelper dbHelper;
	private SQLiteDatabase OrderDb;
	/**
	 * Column names: the supplier code is stored in a column named CODE.
	 */
	private String PROVIDER_NAME = "PROVIDER_NAME";
	private String PROVIDER_CODE = "CODE";

	private Titlebar mTitlebar;
	private ListView mListView;

	private TextView dialog;
	private SortAdapter adapter;
	private SideBar sideBar;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> sourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Supplier list from the last successful response; it stays null until one arrives.
	 */
	private ArrayList<CorpInfo> corpInfos;
	/**
	 * Kept so getAllProviderData does not start a second request while one is RUNNING.
	 */
	private GetDataTask mGetDataTask;

	@Override
	protected int initArgs(Intent intent) {
		// The result arrives later in mGetDataTaskListener, which fills the list.
		getAllProviderData();
		return 1;

	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_allprovider);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mListView = (ListView) findViewById(R.id.listView);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		return 1;
	}

	@Override
	protected int initData() {
		mListView.setOnItemClickListener(onItemClickListener);
		sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
		// The database is opened here and stays open until onDestroy.
		initDb();
		return 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OrderDb.close();
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions follow the sorted sourceDateList, so the item matches the row that was
			// tapped.
			SortModel sortModel = (SortModel) adapter.getItem(position);
			CorpInfo mCorpInfo = new CorpInfo();
			mCorpInfo.setName(sortModel.getName());
			mCorpInfo.setCode(sortModel.getCode());
			// The supplier is stored twice, through PerformanceUtil and as a table row. Each tap
			// inserts a new row without checking for duplicates.
			PerformanceUtil.saveProviderName(AllProviderActivity.this, mCorpInfo);
			mApplication.exitAvtivity();
			saveToFile(mCorpInfo);
			finish();
		}
	};
	/**
	 * 为ListView填充数据
	 * 
	 * @param datas
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(ArrayList<CorpInfo> datas) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < datas.size(); i++) {
			SortModel sortModel = new SortModel();
			CorpInfo mCorpInfo = datas.get(i);
			sortModel.setName(mCorpInfo.getName());
			sortModel.setCode(mCorpInfo.getCode());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mCorpInfo.getName());
			// Uppercased first character of the pinyin. A name whose pinyin starts with "bei"
			// gives "B", and a name starting with a digit keeps the digit and falls into "#"
			// below.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void getAllProviderData() {
		if ((mGetDataTask == null) || (mGetDataTask.getStatus() != AsyncTask.Status.RUNNING)) {
			XStream xstream = new XStream();
			PWBRequest mPWBRequest = new PWBRequest();
			mPWBRequest.setTransactionName("MOBILE_LIST_SUPPLY");
			Header mHeader = new Header();
			mHeader.setApplication(getResources().getString(R.string.WebApplicationName));
			mHeader.setRequestTime(CalendarUtil.getDateTimeNow());
			mPWBRequest.setHeader(mHeader);
			IdentityInfo mIdentityInfo = new IdentityInfo();
			Consumer mConsumer = UserPerformanceUtil.getUserInfo(this);
			mIdentityInfo.setUserName(mConsumer.getLogin());
			mIdentityInfo.setCorpCode(mConsumer.getCorpCode());
			mIdentityInfo.setSessionId(mConsumer.getUserId());
			mPWBRequest.setIdentityInfo(mIdentityInfo);
			MobileSearchParam mMobileSearchParams = new MobileSearchParam();
			// Empty corp name with a window from result 0 of length 100.
			mMobileSearchParams.setCorpName("");
			mMobileSearchParams.setFirstResult("0");
			mMobileSearchParams.setLength("100");
			mPWBRequest.setMobileSearchParam(mMobileSearchParams);
			// Each class's XStream annotations are registered before toXML so the request uses
			// their XML names.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(mPWBRequest);
			mGetDataTask = new GetDataTask(this, xmlData, mConsumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			// The task takes a single empty TaskParams, because the request XML and user were
			// passed to its constructor.
			mGetDataTask.execute(new TaskParams[] { new TaskParams() });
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

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Success needs both TaskResult.OK and the response description "成功". Any other
				// description is shown to the user as a toast.
				if ("成功".equals(mGetDataTask.getPwbResponse().getDescription())) {
					corpInfos = (ArrayList<CorpInfo>) mGetDataTask.getPwbResponse().getCorpInfos().getCorpInfos();
					// Early return on an empty or null list. The dialog is dismissed here because
					// the shared disDialog call below is skipped, and adapter stays null, so side
					// bar touches do nothing.
					if ((corpInfos == null) || (corpInfos.size() <= 0)) {
						ShowToast("没有供应商");
						disDialog();
						return;
					}
					// 实例化汉字转拼音类
					characterParser = CharacterParser.getInstance();
					sourceDateList = filledData(corpInfos);
					// 根据a-z进行排序源数据
					pinyinComparator = new PinyinComparator();
					Collections.sort(sourceDateList, pinyinComparator);
					adapter = new SortAdapter(AllProviderActivity.this, sourceDateList);
					// The title bar's search gets the same list, adapter and comparator as the
					// ListView.
					mTitlebar.setSearch(sourceDateList, adapter, pinyinComparator);

					mListView.setAdapter(adapter);
				} else {
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}

			} else {
				ShowToast("可能由于网络问题,登录失败");
			}
			disDialog();
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// 该字母首次出现的位置; none while no supplier list has loaded
			int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				mListView.setSelection(position);
			}
		}
	};

	private void initDb() {
		dbHelper = new OrderDbHelper(getApplicationContext(), DB_FILE, null, 1);
		// The statement built is "CREATE TABLE orders(_id INTEGER PRIMARY KEY,PROVIDER_NAME
		// TEXT,CODE TEXT);", assigned on the helper before the database is opened.
		dbHelper.sCreateTableCommand = "CREATE TABLE " + DB_TABLE + "(_id INTEGER PRIMARY KEY," + PROVIDER_NAME
				+ " TEXT," + PROVIDER_CODE + " TEXT" + ");";
		OrderDb = dbHelper.getWritableDatabase();
	}

	private void saveToFile(CorpInfo mCorpInfo) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(PROVIDER_NAME, mCorpInfo.getName());
		mContentValues.put(PROVIDER_CODE, mCorpInfo.getCode());
		// _id is left out, so SQLite assigns it as the row id. The insert's return value, -1 on
		// failure, is ignored.
		OrderDb.insert(DB_TABLE, null, mContentValues);
	}

}
