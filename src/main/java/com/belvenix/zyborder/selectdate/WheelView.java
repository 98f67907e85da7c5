/*
 * Vertical list of three rows, rebuilt on every change, with the current item in the middle at
 * full alpha and its neighbours faded to 0.4. Positions past either end are filled with empty
 * items, so the current item stays in the middle. setViewAdapter must come before setCurrentItem
 * or any touch, since both read the adapter.
 */
package com.belvenix.zyborder.selectdate;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items from a WheelViewAdapter: the current item in the middle with its neighbours
 * above and below. Dragging turns it an item for every item height; tapping a neighbour turns to it.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 3;

	private WheelViewAdapter mAdapter;

	private int mCurrentItem;

	private float mLastY;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// Resets to index 0 without telling the listeners.
		mCurrentItem = 0;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Turns to index, kept within the adapter's items, and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int last = mAdapter.getItemsCount() - 1;
		// Clamps into 0..count-1. Listeners hear only real changes, so turning to the current
		// index does nothing.
		index = Math.max(0, Math.min(index, last));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int half = VISIBLE_ITEMS / 2;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			View item;
			if (i >= 0 && i < mAdapter.getItemsCount()) {
				item = mAdapter.getItem(i, null, this);
				final int index = i;
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentItem(index);
					}
				});
			} else {
				item = mAdapter.getEmptyItem(null, this);
			}
			item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = event.getY();
		}
		// A move of at least half an item height is taken from the children, so shorter touches
		// stay taps on the items.
		return event.getAction() == MotionEvent.ACTION_MOVE && getItemHeight() > 0
				&& Math.abs(event.getY() - mLastY) >= getItemHeight() / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Height is 0 before layout, and moves are ignored until then.
			int height = getItemHeight();
			if (height > 0) {
				// An upward drag gives positive steps, toward later items. E.g. with height 40, a
				// 90 px drag up gives 2 steps, and mLastY moves 80, carrying 10 px into the next
				// move.
				int steps = (int) ((mLastY - event.getY()) / height);
				if (steps != 0) {
					mLastY -= steps * height;
					setCurrentItem(mCurrentItem + steps);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		return super.onTouchEvent(event);
	}

	private int getItemHeight() {
		return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
	}
}
