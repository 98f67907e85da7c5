/*
 * Lists up to ten providers stored in a local SQLite table and, when one is tapped, saves it as
 * the chosen provider and closes. The database is opened in initArgs, read in initData and closed
 * in onDestroy. onClick opens the full provider list, registering this screen with the
 * application's exit list first.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import android.widget.ArrayAdapter;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.util.OrderDbHelper;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.widget.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 供应商
 */
public class ProviderActivity extends BaseActivity {

	private ListView mListView;

	/**
	 * Kept in the same order as the adapter's names, so a list position indexes straight into it.
	 */
	private List<CorpInfo> dataList = new ArrayList<CorpInfo>();

	private ArrayAdapter<String> adapter;

	private Titlebar mTitlebar;

	/**
	 * The file, table and column names must match whatever code inserts the provider rows.
	 */
	private static final String DB_FILE = "order.db";
	private static final String DB_TABLE = "orders";
	private SQLiteDatabase OrderDb;
	private OrderDbHelper dbHelper;

	private String PROVIDER_NAME = "PROVIDER_NAME";
	private String PROVIDER_CODE = "CODE";

	@Override
	protected int initArgs(Intent intent) {
		initDb();
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_provider);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(onItemClickListener);
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle("供应商");
		getData();
		ArrayList<String> dataString = new ArrayList<String>();
		for (CorpInfo corpInfo : dataList) {
			dataString.add(corpInfo.getName());
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataString);
		mListView.setAdapter(adapter);
		return 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Opened in initArgs, so it stays open for the whole life of the screen.
		OrderDb.close();
	}

	public void onClick(View v) {
		Intent intent = new Intent(this, AllProviderActivity.class);
		mApplication.addExitActivity(this);
		startActivity(intent);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PerformanceUtil.saveProviderName(ProviderActivity.this, dataList.get(position));
			finish();
		}
	};

	// 将数组转化为列表类型
	public static <T> List<T> Array2List(T[] tArray) {
		// The returned list is fixed-size and backed by the given array.
		return Arrays.asList(tArray);
	}

	private void initDb() {
		dbHelper = new OrderDbHelper(getApplicationContext(), DB_FILE, null, 1);
		// Assigned before getWritableDatabase, the call that opens the database and can create it
		// for the first time.
		dbHelper.sCreateTableCommand = "CREATE TABLE orders(_id INTEGER PRIMARY KEY," + PROVIDER_NAME + " TEXT," + PROVIDER_CODE + " TEXT);";
		OrderDb = dbHelper.getWritableDatabase();

	}

	private void getData() {
		String orderBy = "_id desc";
		// The distinct flag merges rows with the same name and code; "_id desc" puts the most
		// recently inserted rows first.
		Cursor c = OrderDb.query(true, DB_TABLE, new String[] { PROVIDER_NAME, PROVIDER_CODE }, null, null, null, null, orderBy, null);
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			boolean flag = true;
			// Reads at most ten rows: with three rows the loop stops when moveToNext returns false
			// after the third; with fifteen it stops after the ten newest.
			for (int x = 0; flag && x < 10; x++, flag = c.moveToNext()) {
				CorpInfo corpInfo = new CorpInfo();
				corpInfo.setName(c.getString(0));
				corpInfo.setCode(c.getString(1));
				dataList.add(corpInfo);
			}
		}
		// Closed even when empty, since the query can return a cursor with no rows.
		if (c != null) {
			c.close();
		}
	}
}
