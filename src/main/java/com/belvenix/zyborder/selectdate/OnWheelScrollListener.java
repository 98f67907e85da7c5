/*
 * Callbacks for the start and end of a WheelView's scrolling.
 */
package com.belvenix.zyborder.selectdate;

public interface OnWheelScrollListener
{
    /** 响应滚动开始时... */
    void onScrollingStarted(WheelView wheel);

    /** 响应滚动完成... */
    void onScrollingFinished(WheelView wheel);
}
