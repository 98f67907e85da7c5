/*
 * Logs a user in and opens the main screen. initArgs loads the saved user, and initData uses it to
 * pre-fill name, corporate code and private key; the password field is left empty. The login link
 * checks the four fields, builds a Consumer, serializes a MOBILE_USER_LOGIN request with XStream
 * and runs LoginTask. On a success reply the listener calls loginSuccess with the session id.
 * loginSuccess clears stored orders when a different user logs in, saves the consumer, then opens
 * MainActivity and finishes. The register link opens a dialog whose two links are handled by the
 * same onClick.
 */
package com.belvenix.zyborder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenix.util.AsyncTask.GenericTask;
import com.belvenix.util.AsyncTask.TaskListener;
import com.belvenix.util.AsyncTask.TaskParams;
import com.belvenix.util.AsyncTask.TaskResult;
import com.belvenix.util.StringUtils;
import com.belvenix.zyborder.BaseActivity;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.CorpInfo;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.task.LoginTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.OrderDbHelper;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.thoughtworks.xstream.XStream;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtUser;
	private EditText mEtPassword;
	private EditText mEtCorpCode;
	private EditText mEtSignCode;
	private TextView mTvFind;
	private TextView mTvLogin;
	private TextView mTvRegister;
	private LoginTask mLoginTask;

	/**
	 * Saved user, read once in initArgs and used only to pre-fill the form.
	 */
	private Consumer mConsumer;
	/**
	 * Built from the form on each valid login click; loginSuccess reads it, so it must be set
	 * before the task completes.
	 */
	private Consumer consumer;
	private TextView mTvDFind;
	private TextView mTvDReset;
	private Dialog dialog;
	private OrderDbHelper dbHelper;
	private SQLiteDatabase OrderDb;
	/**
	 * File and table names used when clearing the orders database in loginSuccess.
	 */
	private static final String DB_ORDER_FILE = "order.db";
	private static final String DB_ORDER_TABLE = "orders";
	private static final String DB_CONTACT_FILE = "Contact.db";
	private static final String DB_CONTACT_TABLE = "Contacts";
	

	/**
	 * Reads the response through the mLoginTask field and only shows toasts, apart from handing
	 * the session id to loginSuccess.
	 */
	private TaskListener mLoginTaskListener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {

			ShowToast("登录中...");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// Any other description is shown as a toast and the user stays on the form to
				// retry.
				if ("成功".equals(mLoginTask.getPwbResponse().getDescription())) {
					ShowToast("登录成功");
					mApplication.uplodLog("info", "启动","登录成功");
					loginSuccess(mLoginTask.getPwbResponse().getSessionId());
				} else {
					ShowToast(mLoginTask.getPwbResponse().getDescription());
					
				}
			} else {
				// A non-OK task result is reported as a network error without leaving the screen.
				ShowToast("网络错误");
				
			}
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
		mConsumer = UserPerformanceUtil.getUserInfo(this);
		return 1;
	}
	
	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		mEtUser = (EditText) findViewById(R.id.edit_username);
		mEtPassword = (EditText) findViewById(R.id.edit_password);
		mEtCorpCode = (EditText) findViewById(R.id.edit_enterprise);
		mEtSignCode = (EditText) findViewById(R.id.edit_sign);
		mTvFind = (TextView) findViewById(R.id.text_find);
		mTvLogin = (TextView) findViewById(R.id.text_login);
		mTvRegister = (TextView) findViewById(R.id.text_register);
		mTvFind.setOnClickListener(this);
		mTvLogin.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		return 1;
	}

	@Override
	protected int initData() {
	
		mEtUser.setText(mConsumer.getLogin());
		mEtCorpCode.setText(mConsumer.getCorpCode());
		mEtSignCode.setText(mConsumer.getPrivateKey());
		return 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The form's find link and the dialog's find link share one case; dismiss runs only once a
		// dialog has been created.
		case R.id.text_find:
		case R.id.text_dialog_find:
			ShowToast("找回密码");
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.text_login:
			String username = mEtUser.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			String corpCode = mEtCorpCode.getText().toString().trim();
			String privateKey = mEtSignCode.getText().toString().trim();
			// Fields are checked in order and only the first blank one is reported, e.g. a filled
			// name with a blank password gives only the password message.
			if (StringUtils.isBlank(username)) {
				ShowToast("用户名不能为空");
				return;
			} else if (StringUtils.isBlank(password)) {
				ShowToast("密码不能为空");
				return;
			} else if (StringUtils.isBlank(corpCode)) {
				ShowToast("企业号不能为空");
				return;
			} else if (StringUtils.isBlank(privateKey)) {
				ShowToast("私钥不能为空");
				return;
			} else {
				consumer = new Consumer();
				consumer.setLogin(username);
				consumer.setPass(password);
				consumer.setCorpCode(corpCode);
				consumer.setPrivateKey(privateKey);
				login(consumer);
			}
			break;
		case R.id.text_register:
			// The register link opens the two-link dialog instead of a registration screen.
			showFailedDialog();
			break;
		case R.id.text_dialog_reset:
			ShowToast("重新输入");
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
	}

	private void login(Consumer consumer) {
		// A click while a login is still running is ignored.
		if (mLoginTask == null || mLoginTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwbRequest = new PWBRequest();
			pwbRequest.setTransactionName("MOBILE_USER_LOGIN");
			Header header = new Header();
			header.setApplication(getResources().getString(
					R.string.WebApplicationName));
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwbRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			// The XML carries name, corporate code and password; the private key reaches LoginTask
			// only through the consumer object.
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			identityInfo.setPassword(consumer.getPass());
			pwbRequest.setIdentityInfo(identityInfo);
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			String xmlData = xstream.toXML(pwbRequest);
			mLoginTask = new LoginTask(this, xmlData, consumer);
			mLoginTask.setListener(mLoginTaskListener);
			mLoginTask.execute(new TaskParams());
		}
	}

	private void showFailedDialog() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.widget_login_dialog);
		@SuppressWarnings("deprecation")
		WindowManager m = getWindow().getWindowManager();
		@SuppressWarnings("deprecation")
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		// Dialog width is 80% of the display width, e.g. 1080 px gives (int)(864.0) = 864 px.
		p.width = (int) (d.getWidth() * 0.8f);
		dialog.getWindow().setAttributes(p);
		mTvDFind = (TextView) dialog
				.findViewById(R.id.text_dialog_find);
		mTvDReset = (TextView) dialog
				.findViewById(R.id.text_dialog_reset);
		mTvDFind.setOnClickListener(this);
		mTvDReset.setOnClickListener(this);
		dialog.show();
	}
	
	/**
	 * Runs only after a success reply, with the session id taken from that reply.
	 */
	protected void loginSuccess(String sessionId) {
		String UserId = UserPerformanceUtil.getUserInfo(this).getLogin();
		// Compares the saved user's login with the newly entered one; on a change every row of the
		// orders table is removed and the provider name is reset to an empty CorpInfo.
		if (!UserId.equals(consumer.getLogin())) {
			dbHelper = new OrderDbHelper(this.getApplicationContext(),
					DB_ORDER_FILE, null, 1);
			// The create-table statement is assigned before getWritableDatabase opens the
			// database.
			dbHelper.sCreateTableCommand = "CREATE TABLE " + DB_ORDER_TABLE
					+ "(_id INTEGER PRIMARY KEY,"
					+ "PROVIDER_NAME TEXT," + "CODE TEXT" + ");";
			OrderDb = dbHelper.getWritableDatabase();
			// A null where clause deletes all rows, and the database is closed right after.
			OrderDb.delete(DB_ORDER_TABLE, null, null);
			OrderDb.close();
			PerformanceUtil.saveProviderName(this,
					new CorpInfo());
		}
		// A blank session id leaves the stored user unchanged, but the main screen still opens.
		if (!StringUtil.isBlank(sessionId)) {
			consumer.setUserId(sessionId);
			UserPerformanceUtil.saveUserInfo(this, consumer);
		}

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the login screen, so Back from the main screen does not return to it.
		finish();
	}

}
