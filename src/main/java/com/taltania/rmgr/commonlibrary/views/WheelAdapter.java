package com.taltania.rmgr.commonlibrary.views;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

	/**
	 * 获取适配器条目数
	 * 
	 * @return 适配器条目数
	 */
	public int getItemsCount();

	/**
	 * 获取指定位置条目
	 * 
	 * @param index
	 *            指定位置
	 * @return 指定位置条目
	 */
	public String getItem(int index);

	/**
	 * 获取指定条目字符串的最大长度
	 * 
	 * @return 字符串最大长度
	 */
	public int getMaximumLength();
}
