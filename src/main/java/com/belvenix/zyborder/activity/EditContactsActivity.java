/*
 * Edits or deletes a single contact over the same request envelope that ContactsListActivity uses.
 * initArgs picks the contact, initData copies its fields into the form, and onClick either
 * validates the form and calls saveContacts or calls deleteContacts. The two senders differ only
 * in transaction name and listener: each serializes a PWBRequest with XStream and runs
 * GetDataTask, storing it in mGetDataTask, the field both listeners read the response from. On the
 * "成功" description a listener closes the screen; on any other it shows the description, and one
 * description also clears the stored user and opens LoginActivity.
 */
package com.belvenix.zyborder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.UsrLinkMan;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

/**
 * Edits one contact, or a new one when none is passed. Save sends MOBILE_ADD_LINK_MAN with the
 * edited fields, and the cancel view sends MOBILE_DELETE_LINK_MAN.
 */
public class EditContactsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Save writes the form values into this object before sending; delete sends it as it stands,
	 * without reading the form.
	 */
	private UsrLinkMan mContacts;
	
	private Titlebar mTitlebar;
	private EditText mEtName;
	private EditText mEtPhone;
	private EditText mEtIdcard;

	private TextView mTvSave;
	private TextView mTvCancel;

	/**
	 * Shared by save and delete, so a single running check covers both buttons.
	 */
	private GetDataTask mGetDataTask; 


	@Override
	protected int initArgs(Intent intent) {
		// With no UsrLinkMan under ConstantUtil.INPUT_KEY the form adds a new contact.
		mContacts = (UsrLinkMan) intent.getSerializableExtra(ConstantUtil.INPUT_KEY);
		if (mContacts == null) {
			mContacts = new UsrLinkMan();
		}
		return 1;
	}
	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_contacts);
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mEtName = (EditText) findViewById(R.id.edit_name);
		mEtPhone= (EditText) findViewById(R.id.edit_phone);
		mEtIdcard= (EditText) findViewById(R.id.edit_idcard);
		mTvSave = (TextView) findViewById(R.id.text_save);
		mTvCancel = (TextView) findViewById(R.id.text_cancel);

		mTitlebar.setTitle(R.string.menu_contacts);
		return 1;
	}

	@Override
	protected int initData() {
		mEtName.setText(mContacts.getName());
		mEtIdcard.setText(mContacts.getCertificateNo());
		mEtPhone.setText(mContacts.getTel());
		mTvSave.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		return 1;
	}
	
	@Override
	public void onClick(View v) {
		// Only the save and cancel views are registered with this listener.
		if (v == mTvSave) { 
			String name = mEtName.getText().toString();
			String phone = mEtPhone.getText().toString();
			String iden =mEtIdcard.getText().toString();
			// Checks run in order and the first failure shows its message and stops. Example: a
			// filled name with an empty phone shows only the phone message, and the ID card is
			// never checked.
			if (StringUtil.isBlank(name)) {
				ShowToast("请输入姓名");
			} else if (StringUtil.isBlank(phone)) {
				ShowToast("请输入电话号码");
			} else if (StringUtil.isBlank(iden)) {
				ShowToast("请输入身份证号");
			} else if(!StringUtil.checkPhoneNumber(phone)){
				ShowToast("请输入正确的电话号码");
			} else if(!StringUtil.idCardChecker(iden)){
				ShowToast("请输入正确的身份证号");
			} else {
				// mContacts is changed before the request, so after a failed save it keeps the new
				// values, and a later delete sends them.
				mContacts.setName(name);
				mContacts.setTel(phone);
				mContacts.setCertificateNo(iden);
				saveContacts(mContacts);
			}
		}else if(v == mTvCancel){
			deleteContacts(mContacts);
		}
	}
	
	private void saveContacts(UsrLinkMan contacts){
		// A tap while either request is running is ignored.
		if(mGetDataTask==null || mGetDataTask.getStatus()!=AsyncTask.Status.RUNNING){	//未执行任务 或 任务已完成
			XStream xstream = new XStream();
			PWBRequest request = new PWBRequest();
			request.setTransactionName("MOBILE_ADD_LINK_MAN");
			Header header = new Header();
			header.setApplication(getResources().getString(R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			request.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer user = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(user.getLogin());
			identityInfo.setCorpCode(user.getCorpCode());
			identityInfo.setSessionId(user.getUserId());
			request.setIdentityInfo(identityInfo);
			// The contact travels in the request itself, so UsrLinkMan's annotations are
			// registered below instead of a search parameter.
			request.setUsrLinkMan(contacts);
			
	        xstream.processAnnotations(PWBRequest.class);
	        xstream.processAnnotations(Header.class);
	        xstream.processAnnotations(IdentityInfo.class);
	        xstream.processAnnotations(UsrLinkMan.class);
	        
			String xmlstr = xstream.toXML(request);
			
			mGetDataTask = new GetDataTask(this, xmlstr, user);
			mGetDataTask.setListener(saveListener);
			mGetDataTask.execute(new TaskParams());
		}
		
	}
	
	private void deleteContacts(UsrLinkMan contacts){
		if(mGetDataTask==null || mGetDataTask.getStatus()!=AsyncTask.Status.RUNNING){	//未执行任务 或 任务已完成
			XStream xstream = new XStream();
			PWBRequest request = new PWBRequest();
			// The envelope is built exactly as in saveContacts; only this name and deleteListener
			// differ.
			request.setTransactionName("MOBILE_DELETE_LINK_MAN");
			Header header = new Header();
			header.setApplication(getResources().getString(R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			request.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer user = UserPerformanceUtil.getUserInfo(this);
			identityInfo.setUserName(user.getLogin());
			identityInfo.setCorpCode(user.getCorpCode());
			identityInfo.setSessionId(user.getUserId());
			request.setIdentityInfo(identityInfo);
			request.setUsrLinkMan(contacts);
			
	        xstream.processAnnotations(PWBRequest.class);
	        xstream.processAnnotations(Header.class);
	        xstream.processAnnotations(IdentityInfo.class);
	        xstream.processAnnotations(UsrLinkMan.class);
	        
			String xmlstr = xstream.toXML(request);
			
			mGetDataTask = new GetDataTask(this, xmlstr, user);
			mGetDataTask.setListener(deleteListener);
			mGetDataTask.execute(new TaskParams());
		}
		
	}
	
	private TaskListener saveListener = new TaskListener() {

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
				// Only the exact "成功" description counts as success; any other text is shown to
				// the user as the error.
				if("成功".equals(mGetDataTask.getPwbResponse().getDescription())){
					ShowToast("保存成功");
					// The dialog is closed here because the return below skips the disDialog at
					// the end.
					disDialog();
					finish();
					return;
				}else{					
					// For this description the stored user is cleared and LoginActivity is opened
					// with CLEAR_TOP before the message shows.
					if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())){
						UserPerformanceUtil.saveUserInfo(EditContactsActivity.this, null);
						Intent intent = new Intent(EditContactsActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						EditContactsActivity.this.startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}
			} else {
				// A non-OK task result keeps the form open so the user can retry.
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
	
	private TaskListener deleteListener = new TaskListener() {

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
				// Same rule as saving: only the "成功" description closes the screen.
				if("成功".equals(mGetDataTask.getPwbResponse().getDescription())){
					ShowToast("删除成功");
					disDialog();
					// Closing the form brings back the previous screen; when that is
					// ContactsListActivity, its onResume reloads the list.
					finish();
					return;
				}else{					
					if("用户在其它地方登录".equals(mGetDataTask.getPwbResponse().getDescription())){
						UserPerformanceUtil.saveUserInfo(EditContactsActivity.this, null);
						Intent intent = new Intent(EditContactsActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						EditContactsActivity.this.startActivity(intent);
					}
					ShowToast(mGetDataTask.getPwbResponse().getDescription());
				}
			} else {
				// A non-OK task result keeps the form open with its current values.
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
}
