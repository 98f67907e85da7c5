/*
 * Callback pair for refreshing content and for loading more of it.
 */
package com.belvenix.zyborder.widget;

/***
 * 刷新监听
 *
 */
public interface OnRefreshListener {
	 public void onRefresh();
	 public void onLoadMoring();
}
