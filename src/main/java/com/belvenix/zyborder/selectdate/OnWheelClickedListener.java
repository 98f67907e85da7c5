/*
 * Callback told which item index of a WheelView was clicked.
 */
package com.belvenix.zyborder.selectdate;

public interface OnWheelClickedListener
{
    /** 条目就是被点击了 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
