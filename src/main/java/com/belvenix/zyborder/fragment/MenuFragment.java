/*
 * Side menu that shows the stored user's login name and a list of entries. onClick maps each entry
 * to a fragment and shows it through MainActivity.switchContent. Each fragment is created on its
 * first click and kept in a field, so later clicks reuse the same instance for as long as this
 * menu exists. The exit entry switches nothing; it opens a confirmation dialog whose confirm
 * button clears the stored user, starts LoginActivity and finishes the host activity.
 */
package com.belvenix.zyborder.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.LoginActivity;
import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.util.UserPerformanceUtil;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

	private TextView mTvPersonal;
	private TextView mTvTicket;
	private TextView mTvPackage;
	private TextView mTvContacts;
	private TextView mTvSetting;
	private TextView mTvExit;
	private TextView mTvHotel;	
	private TextView mTvForm;

	private HotelOrderFragment mHotelOrderFragment;
	private TicketOrderFragment mOrderFragment;
	private PackageOrderFragment mPackageOrderFragment;
	private ContactsFragment mContactsFragment;	
	private FormFragment mFormFragment;
	private SettingFragment mSettingFragment;
	private PersonalFragment mPersonalFragment;

	@Override
	protected int initArgs(Bundle arguments) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_menu);
		mTvPersonal = (TextView) mView.findViewById(R.id.text_personal);
		mTvTicket = (TextView) mView.findViewById(R.id.text_ticket);
		mTvPackage = (TextView) mView.findViewById(R.id.text_package);
		mTvHotel = (TextView) mView.findViewById(R.id.text_hotel);		
		mTvForm = (TextView) mView.findViewById(R.id.text_form);
		mTvContacts = (TextView) mView.findViewById(R.id.text_contacts);
		mTvSetting = (TextView) mView.findViewById(R.id.text_setting);
		mTvExit = (TextView) mView.findViewById(R.id.text_exit);
		// The login name is read once, when the view is built, so it shows the user stored at that
		// time.
		mTvPersonal.setText(UserPerformanceUtil.getUserInfo(getActivity()).getLogin());
		mTvPersonal.setOnClickListener(this);
		mTvTicket.setOnClickListener(this);
		mTvPackage.setOnClickListener(this);
		mTvHotel.setOnClickListener(this);	
		mTvForm.setOnClickListener(this);
		mTvContacts.setOnClickListener(this);
		mTvSetting.setOnClickListener(this);
		mTvExit.setOnClickListener(this);
		return 1;
	}

	@Override
	protected int initData() {
		return 1;
	}

	@Override
	public void onClick(View v) {
		// The cast means the menu must be hosted by MainActivity.
		MainActivity fca = (MainActivity) getActivity();
		// Ids not listed here fall through and do nothing.
		switch (v.getId()) {
		case R.id.text_ticket:
			if (mOrderFragment == null) {
				mOrderFragment = new TicketOrderFragment();
			}
			fca.switchContent(mOrderFragment);
			break;
		case R.id.text_contacts:
			if (mContactsFragment == null) {
				mContactsFragment = new ContactsFragment();				
			}
			fca.switchContent(mContactsFragment);
			break;
		case R.id.text_personal:
			if (mPersonalFragment == null) {
				mPersonalFragment = new PersonalFragment();
			}
			fca.switchContent(mPersonalFragment);		
			break;
		// Only this entry leaves the content as it is and asks for confirmation first.
		case R.id.text_exit:
			showDialog(getActivity());
			break;
		case R.id.text_package:
			if (mPackageOrderFragment == null) {
				mPackageOrderFragment = new PackageOrderFragment();
			}
			fca.switchContent(mPackageOrderFragment);
			break;
		case R.id.text_hotel:
			if (mHotelOrderFragment == null) {
				mHotelOrderFragment = new HotelOrderFragment();
			}
			fca.switchContent(mHotelOrderFragment);
			break;
		case R.id.text_form:
			if (mFormFragment == null) {
				mFormFragment = new FormFragment();
			}
			fca.switchContent(mFormFragment);
			break;
		case R.id.text_setting:	
			if (mSettingFragment== null) {
				mSettingFragment = new SettingFragment();
			}
			fca.switchContent(mSettingFragment);
			break;
		}
	}
	
	/**
	 * 提示退出对话框
	 */
	protected void showDialog(Context context) {
     	AlertDialog.Builder b= new AlertDialog.Builder(context).setTitle("注销用户");
     		// Not cancelable: back or a touch outside won't close it, so the user must choose one
     		// of the two buttons.
     		b.setCancelable(false);
     		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The stored user is cleared before LoginActivity starts, and the host
					// activity is then finished so back doesn't return to the main screen.
					UserPerformanceUtil.saveUserInfo(getActivity(),null);
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					 startActivity(intent);
					 getActivity().finish();
				}
			});
     		// show() is chained after both buttons are set, so the dialog appears fully built; the
     		// negative button only closes it.
     		b.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			}).show();
	}
}
