package com.belvenix.zyborder.selectdate;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter. getItem and getEmptyItem receive a recycled view, which may be null, that
 * they can reuse instead of building a new one.
 */
public interface WheelViewAdapter
{
    /**
     * 在给定的位置返回滚轮条目的视图
     * 
     * @param index
     *            条目id
     * @param recycled
     *            the old隐藏条目查看需要再使用。假如排队的视图是空的,一个新条目所取代。
     * @param parent
     *            这个视图附加到父对象
     * @return 条目视图
     */
    View getItem(int index, View recycled, ViewGroup parent);

    /**
     * 获取条目数
     * @return adapter, items计数
     */
    int getItemsCount();

    /**
     * 获取空条目View
     * @return 空视图
     */
    View getEmptyItem(View recycled, ViewGroup parent);

    /**
     * 在转轮视图中注册一个listener
     * @param observer 新的观察者将被添加到转轮视图
     * （see AdapterView)
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 从转轮视图中删除一个listener
     * @param observer 观察者将被移除
     * （see AdapterView)
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
