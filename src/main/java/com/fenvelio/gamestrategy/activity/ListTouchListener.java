/*
 * Watches vertical drags on the post list and calls showBottomBar or hideBottomBar on
 * GameCircleMembersListActivity.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 帖子列表的触摸：手指上滑时收起底部发帖栏，下滑时显示；不消费事件。
 */
class ListTouchListener implements View.OnTouchListener {

	private final GameCircleMembersListActivity fragment;

	private float lastY;

	ListTouchListener(GameCircleMembersListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving down more than 20 pixels shows the bar and moving up more than 20 hides it.
			// lastY resets after each trigger, so y 100 to 125 shows the bar and sets lastY to
			// 125.
			if (event.getY() - lastY > 20) {
				fragment.showBottomBar();
				lastY = event.getY();
			} else if (lastY - event.getY() > 20) {
				fragment.hideBottomBar();
				lastY = event.getY();
			}
			break;
		}
		// false leaves the touch to the list.
		return false;
	}
}
