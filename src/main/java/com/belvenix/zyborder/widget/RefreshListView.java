package com.belvenix.zyborder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that calls onRefresh when pulled down at its top and onLoadMoring when scrolled to its
 * end; onRefreshFinish makes it ready for the next pull or load.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** How far, in pixels, a pull at the top must go to refresh. */
	private static final int PULL_DISTANCE = 80;

	private OnRefreshListener mOnRefreshListener;

	private float mDownY = -1;

	private boolean mBusy;

	private boolean mAtEnd;

	public RefreshListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshFinish() {
		mBusy = false;
	}

	private boolean atTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && !mBusy && mOnRefreshListener != null) {
				mBusy = true;
				mOnRefreshListener.onRefresh();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mAtEnd && !mBusy && mOnRefreshListener != null) {
			mBusy = true;
			mOnRefreshListener.onLoadMoring();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mAtEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
