/*
 * Home screen with a title bar, a header image, a button area and three image buttons. The title
 * bar's back button toggles the host MainActivity's sliding menu, and the header and button area
 * are sized from the screen height. Each image button opens the ticket, hotel or package fragment
 * through MainActivity.switchContent. Each of these fragments is created on its first click and
 * then reused, with setType called before every switch.
 */
package com.belvenix.zyborder.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.activity.MainActivity;
import com.belvenix.zyborder.widget.Titlebar;

public class MainFragment extends BaseFragment {
	private Titlebar mTitlebar;	
	private ImageView mTicket;
	private ImageView mHotel;
	private ImageView mPackage;
	private ImageView mIvTitle;
	private LinearLayout layout;
	private MainActivity mMainActivity;
	private TicketFragment mTicketFragment;
	private HotelFragment mHotelFragment;	
	private PackageFragment mPackageFragment;

	@Override
	protected int initArgs(Bundle arguments) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_main);
		mTitlebar=(Titlebar) mView.findViewById(R.id.titlebar);
		mTitlebar.setTitle(R.string.app_name);
		mTitlebar.hideBackButton();
		mTitlebar.setBackSrc(R.drawable.menu_head);
		// This cast means the fragment must be hosted by MainActivity.
		mMainActivity=(MainActivity) getActivity();
		mTicket = (ImageView) mView.findViewById(R.id.image_ticket);
		mHotel = (ImageView) mView.findViewById(R.id.image_hotel);
		mPackage = (ImageView) mView.findViewById(R.id.image_package);		
		mIvTitle = (ImageView) mView.findViewById(R.id.title_img);
		layout = (LinearLayout) mView.findViewById(R.id.layout);

		mTicket.setOnClickListener(onClickListener);
		mHotel.setOnClickListener(onClickListener);
		mPackage.setOnClickListener(onClickListener);
		
		return 1;
	}

	@Override
	protected int initData() {
		// Set in initData because it needs mTitlebar and mMainActivity, which initView assigns.
		mTitlebar.setBackOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMainActivity.getSlidingMenu().toggle();
			}
		});
		ViewGroup.LayoutParams params=mIvTitle.getLayoutParams();
		// Heights come from the screen height and are truncated to int: on a 1920 px screen the
		// header image gets 576 px and the button area 768 px.
		params.height = (int) (getScrnHeight() * 0.3);
		mIvTitle.setLayoutParams(params);
		params=layout.getLayoutParams();
		params.height = (int) (getScrnHeight() * 0.4);
		layout.setLayoutParams(params);		
		return 1;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			MainActivity fca = (MainActivity) getActivity();
			switch (v.getId()) {
			case R.id.image_ticket:
				if (mTicketFragment == null) {
					mTicketFragment = new TicketFragment();
				}
				// Each target gets a fixed type code (ticket 0, package 1, hotel 2), set again on
				// every click, so a reused instance always has the same value.
				mTicketFragment.setType(0);
				fca.switchContent(mTicketFragment);
				break;
			case R.id.image_hotel:
				if (mHotelFragment == null) {
					mHotelFragment = new HotelFragment();
				}
				mHotelFragment.setType(2);
				fca.switchContent(mHotelFragment);
				break;
			case R.id.image_package:
				if (mPackageFragment == null) {
					mPackageFragment = new PackageFragment();
				}
				mPackageFragment.setType(1);
				fca.switchContent(mPackageFragment);
				break;			
		
			default:
				break;
			}

		}
	};
}
