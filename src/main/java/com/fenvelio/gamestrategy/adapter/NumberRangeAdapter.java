/*
 * Maps wheel positions to the numbers from minValue to maxValue inclusive. Each number is
 * formatted with the given pattern, or as plain decimal when the pattern is null.
 */
package com.fenvelio.gamestrategy.adapter;

/**
 * 滚轮的数字范围数据：min到max(含)，按format格式化，如"%02d"。
 */
public class NumberRangeAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumberRangeAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		// Adding one counts both ends, e.g. 0 to 59 gives 60 items; a max below min gives zero or
		// less, so no index passes the range check.
		return maxValue - minValue + 1;
	}

	/** 第index项的文字，越界返回null */
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// For example min 5, index 3 and format %02d give the value 8 and the text 08.
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
