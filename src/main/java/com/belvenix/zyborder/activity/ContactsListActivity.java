/*
 * Shows the signed-in user's contacts from the server and hands a tapped contact back as this
 * activity's result. Each onResume resets the paging index and calls getContacts, which wraps
 * header, identity and paging values in a PWBRequest, serializes it with XStream and runs
 * GetDataTask. mGetDataTaskListener then fills ContactsAdapter from the response or shows a
 * message. The list kept in usrLinkMans is shared by that listener and onItemClick. The add view
 * opens EditContactsActivity, and coming back re-runs onResume, so the list reloads.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.ContactsAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.UsrLinkMan;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

public class ContactsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Paging counter: onResume resets it to 0 and getContacts raises it by one after each request
	 * it actually starts.
	 */
	private int index;
	/**
	 * The listener replaces this list with the server's result; onItemClick reads it by row
	 * position, which matches the adapter rows whenever the list is non-empty.
	 */
	private List<UsrLinkMan> usrLinkMans = new ArrayList<UsrLinkMan>();
	
	private Titlebar mTitlebar;
	private ListView mListView;
	private TextView mTvAdd;
	
	private ContactsAdapter adapter;
	/**
	 * The latest request; the listener reads the response from this field, not from its task
	 * argument.
	 */
	private GetDataTask mGetDataTask;

	
	public ContactsListActivity() {
		super();
		index = 0;
	}

	@Override
	protected int initArgs(Intent args) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contacts_list);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mListView = (ListView) findViewById(R.id.listView);
		mTvAdd = (TextView) findViewById(R.id.text_add);

		mTitlebar.setTitle(R.string.menu_contacts);

		mTvAdd.setOnClickListener(this);
		return 1;
	}

	@Override
	protected int initData() {	
		adapter = new ContactsAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		return 1;
	}
	
	@Override
	protected void onResume() {
		// Each time the screen returns, including from EditContactsActivity, the list reloads from
		// index 0, so newly added contacts show up.
		index = 0;
		getContacts();
		super.onResume();	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reuses the launching intent, so the result keeps its original extras and adds the chosen
		// contact under "contacts".
		Intent intent = getIntent();
		intent.putExtra("contacts", usrLinkMans.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// No contact extra is set, so EditContactsActivity starts with a fresh UsrLinkMan and the
		// form adds a new contact.
		Intent intent = new Intent(this, EditContactsActivity.class);
		startActivity(intent);
	}
	
	private void getContacts(){
		// While a request is still running the call is dropped, and index is not advanced.
		if(mGetDataTask==null || mGetDataTask.getStatus()!=AsyncTask.Status.RUNNING){	//未执行任务 或 任务已完成
			XStream xstream = new XStream();
			
			PWBRequest request = new PWBRequest();
			request.setTransactionName("MOBILE_LIST_LINK_MAN");
			Header header = new Header();
			header.setApplication(getResources().getString(R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			request.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer user = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(user.getLogin());
			identityInfo.setCorpCode(user.getCorpCode());
			// The session id field is filled with the stored user's id.
			identityInfo.setSessionId(user.getUserId());
			request.setIdentityInfo(identityInfo);

			MobileSearchParam mobileSearchParam=new MobileSearchParam();
			mobileSearchParam.setFirstResult(String.valueOf(index));
			// Example: after onResume index is 0, so firstResult is "0" and length "10"; a second
			// call without a reset would send "1" and "20".
			mobileSearchParam.setLength(String.valueOf((index+1)*10));
			request.setMobileSearchParam(mobileSearchParam);
			
			// Registers the XStream annotations on these classes before toXML, so they shape the
			// XML.
			xstream.processAnnotations(PWBRequest.class);
	        xstream.processAnnotations(Header.class);
	        xstream.processAnnotations(IdentityInfo.class);
	        xstream.processAnnotations(MobileSearchParam.class);
	        
			String xmlstr = xstream.toXML(request);
			
			mGetDataTask = new GetDataTask(this, xmlstr, user);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
			index++;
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
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				usrLinkMans = mGetDataTask.getPwbResponse().getUsrLinkMans().getUsrLinkMans();
				// Since && binds tighter than ||, this reads (list non-empty) or (description not
				// "成功"); only an empty list with the "成功" description falls to the else branch.
				if(usrLinkMans!=null && usrLinkMans.size()>0 || !"成功".equals(mGetDataTask.getPwbResponse().getDescription())){
					if(usrLinkMans!=null && usrLinkMans.size()>0){
						adapter.setContentArray(usrLinkMans, false);
					}else{
						adapter.setContentArray(new ArrayList<UsrLinkMan>(), false);
						// For this description the stored user is cleared and LoginActivity is
						// opened with CLEAR_TOP.
						if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())){
							UserPerformanceUtil.saveUserInfo(ContactsListActivity.this, null);
							Intent intent = new Intent(ContactsListActivity.this, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ContactsListActivity.this.startActivity(intent);
						}
						ShowToast(mGetDataTask.getPwbResponse().getDescription());
					}
				}else{
					// A successful reply with no contacts empties the rows and says so.
					adapter.setContentArray(new ArrayList<UsrLinkMan>(), false);
					ShowToast("暂时没有常用联系人,请先添加!");
				}
			} else {
				// A non-OK task result leaves the current rows in place and only shows this
				// message.
				ShowToast("服务器无响应");
			}
			// Closes the dialog opened in onPreExecute on every path above.
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};
	
}
