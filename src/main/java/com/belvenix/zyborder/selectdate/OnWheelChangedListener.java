/*
 * Callback receiving a WheelView's old and new value on change.
 */
package com.belvenix.zyborder.selectdate;

public interface OnWheelChangedListener
{
    /**
     * 观察转轮的变化
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
