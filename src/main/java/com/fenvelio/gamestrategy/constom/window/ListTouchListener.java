/*
 * Watches vertical finger movement over the list, calling showPanel on a downward drag of more
 * than 20px and hidePanel on an upward one; returning false lets the list still scroll.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.view.MotionEvent;
import android.view.View;

/**
 * 悬浮窗论坛列表的触摸：手指上滑时收起底栏，下滑时显示；不消费事件。
 */
class ListTouchListener implements View.OnTouchListener {

	private final FloatForumListView view;

	private float lastY;

	ListTouchListener(FloatForumListView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() - lastY > 20) {
				view.showPanel();
				// lastY moves only once a threshold is crossed, so slow drags add up: moves of 8px
				// each trigger on the third.
				lastY = event.getY();
			} else if (lastY - event.getY() > 20) {
				view.hidePanel();
				lastY = event.getY();
			}
			break;
		}
		return false;
	}
}
