/*
 * Hosts the hotel order screen: a title bar, a horizontally scrolling strip of five status tabs,
 * and a ViewPager holding five hotel order pages. An indicator image under the tabs follows the
 * pager: onPageScrolled moves it with the finger during a drag, onPageScrollStateChanged snaps it
 * when the pager settles, and onPageSelected places it on the chosen tab. These callbacks share
 * item_width, beginPosition, endPosition, currentFragmentIndex and isEnd. Tapping a tab selects
 * the page with the same index.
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

public class HotelOrderFragment extends BaseFragment implements
    View.OnClickListener {

  private int type;
  private Titlebar mTitlebar;
  private HorizontalScrollView mHorizontalScrollView;
  private LinearLayout mLinearLayout;
  private ImageView mImageView;
  private ViewPager mViewPager;


  /**
   * Width of one tab and of the indicator, in pixels.
   */
  private int item_width;
  /**
   * The x offset where the indicator's next animation starts, kept equal to where the last one
   * ended.
   */
  private int beginPosition;
  /**
   * The x offset the indicator was last moved to.
   */
  private int endPosition;
  private int currentFragmentIndex;
  /**
   * True once the pager is settling, so drag tracking in onPageScrolled stops; a new drag sets it
   * back to false.
   */
  private boolean isEnd;

  private ViewPagerAdapter fragmentPagerAdapter;
  private ArrayList<Fragment> fragmentList;

  private HotelFirstFragment firstFragment;
  private HotelSecondFragment secondFragment;
  private HotelThreeFragment threeFragment;
  private HotelFoureFragment foureFragment;
  private HotelFiveFragment fiveFragment;


  @Override
  protected int initArgs(Bundle bundle) {

    return 1;
  }

  @Override
  protected int initView(Bundle bundle) {
    setContentView(R.layout.fragment_order);

    mTitlebar = (Titlebar) mView.findViewById(R.id.titlebar);
    mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.hsv_view);
    mLinearLayout = (LinearLayout) mView.findViewById(R.id.hsv_content);
    mImageView = (ImageView) mView.findViewById(R.id.img1);
    mViewPager = (ViewPager) mView.findViewById(R.id.pager);

    return 1;
  }

  @Override
  protected int initData() {

    mTitlebar.setTitle("酒店订单");
    mTitlebar.setBackOnclickListener(backToMainListener);

    // Rounded quarter of the screen width, so four tabs fit at once and the fifth is reached by
    // scrolling. For example, 1080 pixels gives 270.5, which becomes 270.
    item_width = (int) ((getScrnWeight() / 4.0) + 0.5); // 计算每个item的宽度
    mImageView.getLayoutParams().width = item_width;
    // item_width has to be set before these calls, because the indicator and the page callbacks
    // use it.
    initNav();
    initViewPager();

    return 1;
  }

  @Override
  public void onResume() {
    // The screen comes back to the first tab every time it resumes.
    mViewPager.setCurrentItem(0);
    super.onResume();
  }

  /**
   * 初始化viewpager
   */
  private void initViewPager() {

    fragmentList = new ArrayList<>();
    firstFragment = new HotelFirstFragment();
    secondFragment = new HotelSecondFragment();
    threeFragment = new HotelThreeFragment();
    foureFragment = new HotelFoureFragment();
    fiveFragment = new HotelFiveFragment();

    fragmentList.add(firstFragment);
    fragmentList.add(secondFragment);
    fragmentList.add(threeFragment);
    fragmentList.add(foureFragment);
    fragmentList.add(fiveFragment);

    // The child fragment manager is used because the pages are nested inside this fragment.
    fragmentPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
    fragmentPagerAdapter.setData(fragmentList);
    mViewPager.setAdapter(fragmentPagerAdapter);

    // A limit of four keeps all five pages alive, so switching pages does not recreate them; each
    // page still reloads through its own visibility hint.
    mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    mViewPager.setOnPageChangeListener(onPageChangeListener);
    mViewPager.setCurrentItem(0);
  }


  /*
   * 初始化导航栏
   */
  private void initNav() {

    // The order of the labels must match the order of the fragments in initViewPager, because a
    // tab's index is also its page index.
    String[] mString = new String[]{"全部", "待付款", "已付款", "待检票",
        "已检票"};
    int length = mString.length;
    for (int i = 0; i < length; i++) {
      TextView mTextView = new TextView(getActivity());
      mTextView.setText(mString[i]);
      mTextView.setTextSize(18);
      mTextView.setGravity(Gravity.CENTER);
      mTextView.setTextColor(getActivity().getResources().getColor(R.color.text_black));
      mLinearLayout.addView(mTextView, (int) (getScrnWeight() / 4 + 0.5f), 500);
      mTextView.setOnClickListener(this);
      // The index is stored as the tag and read back in onClick to choose the page.
      mTextView.setTag(i);
    }
  }

  private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {

      Animation mAnimation = null;
      // The duration of zero makes the indicator jump from its last tracked spot to the selected
      // tab's offset, for example 540 for page 2 at a width of 270.
      mAnimation = new TranslateAnimation(endPosition, item_width * position,
          0.0f, 0.0f);

      beginPosition = item_width * position;
      currentFragmentIndex = position;

      if (mAnimation != null) {
        mAnimation.setFillAfter(true);// True:图片停在动画结束位置
        mAnimation.setDuration(0);
        mImageView.startAnimation(mAnimation);
        // Scrolls the strip so that the tab left of the selected one sits at the left edge. Page 3
        // at a width of 270 scrolls to 540; page 0 gives a negative offset.
        mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1)
            * item_width, 0);
      }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      if (!isEnd) {
        // Dragging toward the next page: at page 1, an offset of 0.4 and a width of 270, the
        // indicator goes to 270 + 108 = 378.
        if (currentFragmentIndex == position)// 页 0 -》 1
        {
          endPosition = item_width * currentFragmentIndex
              + (int) (item_width * positionOffset);
        }
        // Dragging back to the previous page: at page 1, position 0, an offset of 0.75 and a width
        // of 270, the indicator goes to 270 - 67 = 203.
        if (currentFragmentIndex == position + 1)// 页 1 -》 0
        {
          endPosition = item_width * currentFragmentIndex
              - (int) (item_width * (1 - positionOffset));
        }
        Animation mAnimation = new TranslateAnimation(beginPosition,
            endPosition, 0.0f, 0.0f);
        mAnimation.setFillAfter(true);// True:图片停在动画结束位置
        mAnimation.setDuration(0);
        mImageView.startAnimation(mAnimation);
        mHorizontalScrollView.invalidate();

        // The next frame's animation starts from where this one ended, so the indicator moves
        // smoothly.
        beginPosition = endPosition;

      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      if (state == ViewPager.SCROLL_STATE_DRAGGING) {

        isEnd = false;
      } else if (state == ViewPager.SCROLL_STATE_SETTLING) {

        isEnd = true;
        // Once settling starts, the indicator's start point is reset to the current tab's offset.
        beginPosition = currentFragmentIndex * (item_width);
        // If the pager is still on the same page, the drag was abandoned, so the indicator slides
        // back from its tracked spot to the tab.
        if (mViewPager.getCurrentItem() == currentFragmentIndex) {
          // 表示不希望切换
          // 切换回到原始位置
          mImageView.clearAnimation();
          Animation mAnimation = new TranslateAnimation(endPosition,
              currentFragmentIndex * item_width, 0.0f, 0.0f);
          mAnimation.setFillAfter(true);// True:图片停在动画结束位置
          mAnimation.setDuration(1);
          mImageView.startAnimation(mAnimation);
          mHorizontalScrollView.invalidate();
          endPosition = currentFragmentIndex * (item_width);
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
      // The tag is the Integer index set in initNav.
      mViewPager.setCurrentItem((Integer) v.getTag());
  }
}
