package com.fenvelio.gamestrategy.constant;

import com.fenvelio.gamestrategy.constom.WheelView;

/**
 * 滚轮选中项变化的回调。
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel 发生变化的滚轮
	 * @param oldValue 原选中项的位置
	 * @param newValue 新选中项的位置
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
