/*
 * Ticket order screen with five status tabs across the top and a ViewPager holding five child
 * fragments below. initView finds the views and initData sizes the tabs to a quarter of the
 * screen, builds the tab labels and sets up the pager. MyOnPageChangeListener moves an indicator
 * image under the tabs using zero-duration TranslateAnimations. It shares beginPosition,
 * endPosition, isEnd and currentFragmentIndex across its three callbacks, so the image follows the
 * finger during a drag and snaps to a tab when the page settles. Tapping a tab selects the page
 * stored in the tab's tag.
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
import com.belvenix.zyborder.widget.Titlebar;

import java.util.ArrayList;

public class TicketOrderFragment extends BaseFragment implements View.OnClickListener {

	private Titlebar mTitlebar;
	private ViewPager pager;
	private ArrayList<Fragment> fragmentList;
	private FirstFragment firstFragment;
	private SecondFragment secondFragment;
	private ThreeFragment threeFragment;
	private FoureFragment foureFragment;
	private FiveFragment fiveFragment;

	private int type;

	@Override
	protected int initArgs(Bundle savedInstanceState) {
		return 1;
	}

	@Override
	protected int initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_order);
		mTitlebar = (Titlebar) mView.findViewById(R.id.titlebar);
		mTitlebar.setBackOnclickListener(backToMainListener);
		mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.hsv_content);
		mImageView = (ImageView) mView.findViewById(R.id.img1);
		return 1;
	}

	@Override
	protected int initData() {
		mTitlebar.setTitle("门票订单");
		// A quarter of the screen width, rounded, so four tabs fit on screen and the fifth needs
		// horizontal scrolling; a 1080 px screen gives 270.
		item_width = (int) ((getScrnWeight() / 4.0) + 0.5);
		mImageView.getLayoutParams().width = item_width;
		pager = (ViewPager) mView.findViewById(R.id.pager);
		// 创建pagerAdapter，为ViewPager提供数据
		initNav();
		initViewPager();
		return 1;
	}

	@Override
	public void onResume() {
		// Each resume jumps back to the first tab, whatever tab was open before.
		pager.setCurrentItem(0);
		super.onResume();
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		firstFragment = new FirstFragment();
		secondFragment = new SecondFragment();
		threeFragment = new ThreeFragment();
		foureFragment = new FoureFragment();
		fiveFragment = new FiveFragment();
		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(threeFragment);
		fragmentList.add(foureFragment);
		fragmentList.add(fiveFragment);
		// The child fragment manager is used because these pages are nested inside this fragment.
		fragmentPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		fragmentPagerAdapter.setData(fragmentList);
		pager.setAdapter(fragmentPagerAdapter);
		// A limit of four keeps all five pages in memory, so switching tabs does not rebuild any
		// page.
		pager.setOffscreenPageLimit(fragmentList.size() - 1);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
	}

	private ViewPagerAdapter fragmentPagerAdapter;
	private HorizontalScrollView mHorizontalScrollView;

	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	private int item_width;
	private int beginPosition;
	private int endPosition;
	private boolean isEnd;
	private int currentFragmentIndex;

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Moves the indicator straight from its last tracked spot to the selected tab; with
			// zero duration and fill-after, the image simply stays at the new offset.
			Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
			beginPosition = item_width * position;
			currentFragmentIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);// 图片停在动画结束位置
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				// Scrolls the strip so the tab before the selected one sits at the left edge; with
				// width 270 and index 3, it scrolls to 540.
				mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Tracks the drag only after SCROLL_STATE_DRAGGING; after SETTLING, these callbacks no
			// longer move the image.
			if (!isEnd) {
				if (currentFragmentIndex == position) {
					// Swiping toward the next page: with width 270, current index 1 and offset
					// 0.5, the indicator goes to 405.
					endPosition = (item_width * currentFragmentIndex + (int) (item_width * positionOffset));
				}
				if (currentFragmentIndex == position + 1) {
					// Swiping back: with index 1, position 0 and offset 0.75, the indicator goes
					// to 270 - 67 = 203.
					endPosition = (item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset)));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);

				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				// Each step starts from the previous end, which keeps the chain of zero-length
				// animations continuous.
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// 手指开始滑动
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				// 手指结束滑动
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// 原地滑动
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}

	}

	private void initNav() {
		String[] arrys = new String[] { "全部", "待付款", "已付款", "待检票", "已检票" };
		for (int i = 0; i < arrys.length; i++) {
			TextView textView = new TextView(getActivity());
			textView.setText(arrys[i]);
			textView.setTextSize(18f);
			textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			textView.setTextColor(getActivity().getResources().getColor(R.color.text_black));
			// Each tab gets a quarter of the screen width and a fixed height of 500.
			mLinearLayout.addView(textView, (int) ((getScrnWeight() / 4) + 0.5f), 500);
			textView.setOnClickListener(this);
			// The tag is the tab's index, which onClick reads back as the page to show.
			textView.setTag(i);
		}
	}

	/*************************** setter and getter ********************************/
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onClick(View view) {
		// The cast relies on the Integer tag set in initNav; a view without that tag would fail
		// here.
		pager.setCurrentItem((Integer) view.getTag());
	}
}
