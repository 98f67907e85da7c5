/*
 * Builds a three-tab report screen: a strip of tab labels with a sliding indicator image above a
 * ViewPager that holds ticket, package and hotel form fragments. initView sizes each tab to a
 * third of getScrnWeight(), and initData creates the labels and pager and then stores a start and
 * end time through PerformanceUtil. A page-change listener keeps the indicator in step with the
 * pager. While the user drags, the indicator follows the scroll offset, and on selection or
 * settling it snaps to the chosen tab. beginPosition, endPosition, currentFragmentIndex and isEnd
 * are shared by the three listener callbacks and depend on the order in which they fire.
 */
package com.belvenix.zyborder.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.zyborder.BaseFragment;
import com.belvenix.zyborder.R;
import com.belvenix.zyborder.adapter.ViewPagerAdapter;
import com.belvenix.zyborder.util.CalendarUtil;
import com.belvenix.zyborder.util.PerformanceUtil;
import com.belvenix.zyborder.widget.Titlebar;

import java.util.ArrayList;

public class FormFragment extends BaseFragment implements
		View.OnClickListener {

	private ArrayList<Fragment> fragmentList;
	private ViewPagerAdapter fragmentPagerAdapter;
	private TicketFormFragment firstFragment;
	private PackageFormFragment secondFragment;
	private HotelFormFragment threeFragment;
	/**
	 * Index of the last page passed to onPageSelected; the drag maths and the settle check compare
	 * the pager's positions against it.
	 */
	private int currentFragmentIndex;
	private LinearLayout mLinearLayout;

	/**
	 * Pixel x offsets the indicator animation runs from and to; each new animation starts at the
	 * previous end, so the image moves without jumping.
	 */
	private int beginPosition;
	private int endPosition;
	private ImageView mImageView;
	private ViewPager pager;
	private HorizontalScrollView mHorizontalScrollView;
	private int item_width;
	private Titlebar mTitlebar;
	/**
	 * Set at SCROLL_STATE_SETTLING and cleared at the next drag, so onPageScrolled stops moving
	 * the indicator while the pager settles.
	 */
	private boolean isEnd;
	private int type;

	@Override
	protected int initArgs(Bundle savedInstanceState) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_order);
		mTitlebar = (Titlebar) mView.findViewById(R.id.titlebar);
		mTitlebar.setTitle("报表统计");
		mTitlebar.setBackOnclickListener(backToMainListener);
		mHorizontalScrollView = (HorizontalScrollView) mView
				.findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.hsv_content);
		mImageView = (ImageView) mView.findViewById(R.id.img1);
		// One third of the screen width, rounded to nearest: 1080 gives 360, and 1000 gives 333
		// (333.33 + 0.5 truncated). Tab i therefore starts at i * item_width.
		item_width = (int) (getScrnWeight() / 3.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;
		pager = (ViewPager) mView.findViewById(R.id.pager);
		return 1;
	}

	@Override
	protected int initData() {
		initNav();
		initViewPager();
		// The stored period ends now and starts at what nDaysAfterOneDateString returns for now
		// and -7; it is written again on every initData call.
		PerformanceUtil.saveStartTime(getActivity(),
				CalendarUtil.nDaysAfterOneDateString(
						CalendarUtil.getDateTimeNow2(), -7));
		PerformanceUtil.saveEndTime(getActivity(),
				CalendarUtil.getDateTimeNow2());
		return 1;
	}

	@Override
	public void onResume() {
		// Returns to the first tab on every resume, not only on first display.
		pager.setCurrentItem(0);
		super.onResume();
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		firstFragment = new TicketFormFragment();
		secondFragment = new PackageFormFragment();
		threeFragment = new HotelFormFragment();
		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(threeFragment);
		fragmentPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		fragmentPagerAdapter.setData(fragmentList);
		pager.setAdapter(fragmentPagerAdapter);
		pager.setOnPageChangeListener(onPageChangeListener);
		pager.setCurrentItem(0);
		// With three pages the limit is 2, so every form fragment stays alive when the user swipes
		// away from it.
		pager.setOffscreenPageLimit(fragmentList.size() - 1);
	}

	private void initNav() {
		String[] names = new String[] { "门票统计", "套票统计", "酒店统计" };
		for (int i = 0; i < names.length; i++) {
			TextView textView = new TextView(getActivity());
			textView.setText(names[i]);
			textView.setTextSize(18.0f);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getActivity().getResources().getColor(
					R.color.text_black));
			mLinearLayout.addView(textView,
					(int) (getScrnWeight() / 3 + 0.5f), 500);
			textView.setOnClickListener(this);
			// The tag is the tab index that onClick reads back.
			textView.setTag(i);
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Starts from where the last drag left the indicator; duration 0 with fill-after moves
			// it at once and keeps it on the selected tab.
			Animation animation = new TranslateAnimation(endPosition, item_width
					* position, 0, 0);
			beginPosition = item_width * position;
			currentFragmentIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				// Scrolls the strip so the tab left of the selected one sits at its edge: with
				// width 360, selecting page 2 scrolls to 360.
				mHorizontalScrollView.smoothScrollTo(
						(currentFragmentIndex - 1) * item_width, 0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (!isEnd) {
				// Dragging toward the next page reports position equal to the current index: index
				// 1 with offset 0.25 and width 360 gives 360 + 90 = 450.
				if (currentFragmentIndex == position) {
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				// Dragging back toward the previous page reports position index - 1: index 1,
				// position 0 and offset 0.75 give 360 - (int)(360 * 0.25) = 270.
				if (currentFragmentIndex == position + 1) {
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// The snap runs only while the pager's item still equals the last selected index,
				// as when a drag is released back onto the same page.
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition,
							currentFragmentIndex * item_width, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}
	};

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// Moving the pager fires onPageSelected, which moves the indicator and the strip.
		pager.setCurrentItem((Integer) v.getTag());
	}

}
