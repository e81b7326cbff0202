package com.seldafen.mobileapp.util.datawidget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/**
	 * Gets items count 
	 * @return the count of wheel items
	 */
	public int getItemsCount(); // 滚轮条目数量
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index); // 获取指定索引：index的item项

	/**
	 * How the length is measured is left to each implementation.
	 */
	public int getMaximumLength();

}
