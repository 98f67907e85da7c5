/*
 * Hosts five order pages in a ViewPager below a title bar. Above the pager is a horizontally
 * scrolling row of tab labels, and an indicator image follows the current page. initData sets the
 * tab width before initNav builds the labels and initViewPager builds the pages, since both use
 * it. Each label's tag is its page index, and clicking it selects that page.
 * MyOnPageChangeListener moves the indicator, using beginPosition, endPosition,
 * currentFragmentIndex and isEnd as pixel and state values that persist between callbacks. The
 * pager returns to the first page on each resume.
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

public class PackageOrderFragment extends BaseFragment implements View.OnClickListener {
    private Titlebar mTitlebar;
    private LinearLayout mLinearLayout;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImageView;
    private ViewPager pager;
    private ArrayList<Fragment> fragmentList;                             //Fragment管理器，用于Fragment切换
    private PackageFirstFragment firstFragment;
    private PackageSecondFragment secondFragment;
    private PackageThreeFragment threeFragment;                              //页卡
    private PackageFoureFragment foureFragment;
    private PackageFiveFragment fiveFragment;
    private ViewPagerAdapter fragmentPagerAdapter;                     //Fragment适配器

    /**
     * beginPosition and endPosition are the indicator's horizontal offsets in pixels. They are
     * used as the from and to values of TranslateAnimation, and each move starts where the
     * previous one ended.
     */
    private int beginPosition;
    private int endPosition;
    /**
     * This is set once the pager starts settling. While it is true, onPageScrolled stops moving
     * the indicator, and dragging sets it back to false.
     */
    private boolean isEnd;
    private int currentFragmentIndex;
    /**
     * One tab is a quarter of the screen width, rounded: a width of 1078 gives 269.5 + 0.5, which
     * is 270.
     */
    private int item_width;
    private int type;

    @Override
    protected int initArgs(Bundle bundle) {
        return 1;
    }

    @Override
    protected int initView(Bundle bundle) {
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
        mTitlebar.setTitle("套票订单");
        item_width = (int) ((getScrnWeight() / 4.0) + 0.5);
        // The indicator is sized to exactly one tab, so its offset for page n is n * item_width.
        mImageView.getLayoutParams().width = item_width;
        pager = (ViewPager) mView.findViewById(R.id.pager);
        initNav();
        initViewPager();
        return 1;
    }


    @Override
    public void onResume() {
        // Each resume puts the pager back on the first page, whichever page was open before.
        pager.setCurrentItem(0);
        super.onResume();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        firstFragment = new PackageFirstFragment();
        secondFragment = new PackageSecondFragment();
        threeFragment = new PackageThreeFragment();
        foureFragment = new PackageFoureFragment();
        fiveFragment = new PackageFiveFragment();
        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(threeFragment);
        fragmentList.add(foureFragment);
        fragmentList.add(fiveFragment);


        fragmentPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        fragmentPagerAdapter.setData(fragmentList);
        pager.setAdapter(fragmentPagerAdapter);
        // A limit of size - 1 (4) keeps all five pages alive, so swiping does not destroy them,
        // and they load through their visibility callbacks instead.
        pager.setOffscreenPageLimit(fragmentList.size() - 1);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);
    }

    private void initNav() {
        // The label order matches the order of fragmentList, so tag i selects page i.
        String[] content = new String[]{"全部", "待付款", "已付款", "待检票", "已检票"};
        for (int i = 0; i < content.length; i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(content[i]);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getActivity().getResources().getColor(R.color.text_black));
            // Each label is a quarter of the screen wide, so four fit and the fifth is reached by
            // scrolling. The height is a fixed 500 pixels.
            mLinearLayout.addView(textView, (int) ((getScrnWeight() / 4) + 0.5f), 500);
            textView.setOnClickListener(this);
            textView.setTag(i);

        }

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The tag set in initNav is a boxed Integer, and the cast unboxes it into the page index.
        pager.setCurrentItem((int) v.getTag());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // A zero-duration animation with fillAfter set jumps the indicator from its last
            // offset to the slot of the selected page and keeps it there.
            Animation mAnimation = new TranslateAnimation(endPosition, item_width
                    * position, 0, 0);
            beginPosition = item_width
                    * position;
            currentFragmentIndex = position;

            if (mAnimation != null) {

                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                // The row scrolls so that one tab to the left of the selected one stays visible.
                // With a width of 270 and page 3, the indicator moves to 810 and the row scrolls
                // to 540. For page 0 the target is -270, which HorizontalScrollView limits to 0.
                mHorizontalScrollView
                        .smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            if (!isEnd) {
                // When swiping toward the next page, position equals the current page and the
                // offset is added. For example, current page 1 with offset 0.25 and width 270
                // gives 270 + 67 = 337.
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex
                            + (int) (item_width * positionOffset);
                }
                // When swiping back, position is one below the current page, and the part still to
                // cover is subtracted. For example, current page 2 with offset 0.75 gives 540 - 67
                // = 473.
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));
                }

                Animation mAnimation = new TranslateAnimation(
                        beginPosition, endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                // Moving the start forward makes the next frame continue from where this one
                // stopped.
                beginPosition = endPosition;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                // Settling freezes the drag tracking. If the pager stays on the page selected last
                // (a swipe that springs back, or a selection already made), the indicator snaps
                // exactly to that page's slot.
                isEnd = true;
                beginPosition = currentFragmentIndex * (item_width);
                if (pager.getCurrentItem() == currentFragmentIndex) {

                    mImageView.clearAnimation();
                    Animation mAnimation = new TranslateAnimation(
                            endPosition, currentFragmentIndex * (item_width),
                            0, 0);
                    mAnimation.setFillAfter(true);
                    mAnimation.setDuration(1);
                    mImageView.startAnimation(mAnimation);
                    mHorizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * (item_width);
                }
            }

        }
    }

}
