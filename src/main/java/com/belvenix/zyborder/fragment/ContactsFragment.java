/*
 * Shows the signed-in user's contacts fetched from the server, and hands a chosen contact to
 * EditContactsActivity. onResume calls getContacts, which serializes a MOBILE_LIST_LINK_MAN
 * request with XStream and starts a GetDataTask. mGetDataTaskListener then reads that task's
 * response and fills usrLinkMans and the adapter, or sends the user to LoginActivity when the
 * server reports a login elsewhere. usrLinkMans and the adapter rows come from the same list, so a
 * tapped position indexes straight into usrLinkMans.
 */
package com.belvenix.zyborder.fragment;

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
import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.EditContactsActivity;
import com.belvenix.zyborder.activity.EditContactsActivity;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.adapter.ContactsAdapter;
import com.belvenix.zyborder.entitys.Consumer;
import com.belvenix.zyborder.entitys.Header;
import com.belvenix.zyborder.entitys.IdentityInfo;
import com.belvenix.zyborder.entitys.MobileSearchParam;
import com.belvenix.zyborder.entitys.PWBRequest;
import com.belvenix.zyborder.entitys.UsrLinkMan;
import com.belvenix.zyborder.task.GetDataTask;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.ConstantUtil;
import com.belvenix.zyborder.util.StringUtil;
import com.belvenix.zyborder.util.UserPerformanceUtil;
import com.belvenix.zyborder.widget.Titlebar;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's saved contacts. Tapping a row opens it for editing, and the add text opens
 * EditContactsActivity.
 */
public class ContactsFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Titlebar mTitlebar;
	private ListView mListView;
	private ContactsAdapter adapter;
	private GetDataTask mGetDataTask;
	/**
	 * Holds the contacts last received, and onItemClick reads it by row position, so it must match
	 * what the adapter shows. It starts empty and is replaced, not appended to, by each OK
	 * response.
	 */
	private List<UsrLinkMan> usrLinkMans = new ArrayList<UsrLinkMan>();
	private TextView mTvAdd;

	@Override
	protected int initArgs(Bundle savedInstanceState) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_contacts);
		mTitlebar = (Titlebar) mView.findViewById(R.id.titlebar);
		mListView = (ListView) mView.findViewById(R.id.listView);
		mTvAdd = (TextView) mView.findViewById(R.id.text_add);
		mTitlebar.setTitle(R.string.menu_contacts);
		adapter = new ContactsAdapter(getActivity());
		mListView.setAdapter(adapter);
		mTitlebar.setBackOnclickListener(backToMainListener);
		mListView.setOnItemClickListener(this);
		mTvAdd.setOnClickListener(this);
		return 1;
	}

	@Override
	protected int initData() {
		return 1;
	}

	@Override
	public void onResume() {
		// Reloads on every resume so changes made in EditContactsActivity show when the user comes
		// back.
		getContacts();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), EditContactsActivity.class);
		// The position is valid because onPostExecute gives the adapter this same list. When the
		// adapter gets a fresh empty list instead, there are no rows to tap.
		i.putExtra(ConstantUtil.INPUT_KEY, usrLinkMans.get(position));
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Unlike onItemClick, no contact is put under ConstantUtil.INPUT_KEY, so
		// EditContactsActivity receives no extra.
		Intent i = new Intent(getActivity(), EditContactsActivity.class);
		startActivity(i);
	}

	/*
	 * 获取联系人
	 */
	private void getContacts() {
		// Starts a request only when no earlier task is still RUNNING. A call made while one is in
		// flight does nothing, so a resume during a load does not stack a second request or a
		// second dialog.
		if (mGetDataTask == null
				|| mGetDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			XStream xstream = new XStream();
			PWBRequest pwRequest = new PWBRequest();
			pwRequest.setTransactionName("MOBILE_LIST_LINK_MAN");
			Header header = new Header();

			header.setApplication(getResources().getString(
					R.string.WebApplicationName)); // 应用标识
			header.setRequestTime(CalendarUtil.getDateTimeNow());
			pwRequest.setHeader(header);
			IdentityInfo identityInfo = new IdentityInfo();
			Consumer consumer = UserPerformanceUtil.getUserInfo(getActivity());
			identityInfo.setUserName(consumer.getLogin());
			identityInfo.setCorpCode(consumer.getCorpCode());
			// The session id field is filled from the Consumer's user id. The same Consumer is
			// also handed to GetDataTask below.
			identityInfo.setSessionId(consumer.getUserId());
			pwRequest.setIdentityInfo(identityInfo);
			MobileSearchParam m = new MobileSearchParam();
			// Only the first 10 contacts are asked for. Nothing in this fragment requests a later
			// page.
			m.setFirstResult("0"); // 开始读取位置
			m.setLength("10"); // 长度 第一次为10条
			pwRequest.setMobileSearchParam(m);
			// All four classes have their annotations registered before toXML, so their XStream
			// mappings shape the written XML.
			xstream.processAnnotations(PWBRequest.class);
			xstream.processAnnotations(Header.class);
			xstream.processAnnotations(IdentityInfo.class);
			xstream.processAnnotations(MobileSearchParam.class);
			String xmlData = xstream.toXML(pwRequest);
			// Kept in mGetDataTask because the listener reads the response from this field, not
			// from its task argument.
			mGetDataTask = new GetDataTask(getActivity(), xmlData, consumer);
			mGetDataTask.setListener(mGetDataTaskListener);
			mGetDataTask.execute(new TaskParams());
		}

	}

	private TaskListener mGetDataTaskListener = new TaskListener() {

		@Override
		public void onPreExecute(GenericTask task) {
			showDialog();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				usrLinkMans = mGetDataTask.getPwbResponse().getUsrLinkMans()
						.getUsrLinkMans();
				// A null list and an empty list both take this branch, which empties the rows, so
				// that no row is left that usrLinkMans no longer holds.
				if (usrLinkMans != null && usrLinkMans.size() > 0) {
					adapter.setContentArray(usrLinkMans, false);
				} else {// 如果用户在其它地方登录则跳转到登录界面
					adapter.setContentArray(new ArrayList<UsrLinkMan>(), false);
					// The description is matched exactly. On a match the stored user is cleared by
					// saving null, and LoginActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
					if ("用户在其它地方登录"
							.equals(mGetDataTask.getPwbResponse()
									.getDescription())) {
						UserPerformanceUtil.saveUserInfo(getActivity(), null);
						Intent intentLogout = new Intent();
						intentLogout.setClass(getActivity(), LoginActivity.class);
						intentLogout
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentLogout);
					}
					// Any non-blank description is toasted, including the one that caused the
					// login redirect.
					if (!StringUtil.isBlank(mGetDataTask.getPwbResponse()
							.getDescription())) {
						ShowToast(mGetDataTask.getPwbResponse().getDescription());
					}
				}
			} else {
				// Any result other than OK gives this toast and leaves the current rows in place.
				ShowToast("服务器无响应");
			}
			// Reached by each branch, closing the dialog opened in onPreExecute.
			disDialog();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}
	};
}
