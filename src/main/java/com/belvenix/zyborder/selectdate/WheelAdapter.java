package com.belvenix.zyborder.selectdate;

/**
 * Text adapter. getItem may return null when no text is available.
 */
public interface WheelAdapter
{
    /** 
     * 获取条目
     * 
     * @param index
     *            id
     * @return 开始至结束范围内的字符序列,得不到字符序列则返回空
     */
    public String getItem(int index);

    /**
     * 获取条目数
     * 
     * @return adapter, items计数
     */
    public int getItemsCount();

    /**
     * 获取条目最大的长度(字符)
     * 
     * @return 最大长度
     */
    public int getMaximumLength();
}
