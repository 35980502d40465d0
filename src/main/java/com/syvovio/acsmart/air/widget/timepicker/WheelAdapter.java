package com.syvovio.acsmart.air.widget.timepicker;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * 返回数据项的个数
     * @return the count of wheel items
     */
	int getItemsCount();
    
    /**
     * Returns the data item in position {@code index}
     * @param index the item index
     * @return wheel item string.
     */
    String getItem(int index);
    
    /**
     * Returns maximum length of the wheel item.
     * This is used to measure the most appropriate width of Wheelview
     * @return the maximum length of wheel item text
     */
    int getMaximumLength();
}
