/*
 * Tracks vertical finger movement on the guide list and calls hidePanel or showPanel on
 * GameGuideListActivity.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 攻略列表的手势：手指上划（往下看）时收起底部的栏目条，下划时再拉出来。触摸照常交给列表。
 */
class GuideListTouchListener implements View.OnTouchListener {

	private final GameGuideListActivity fragment;
	private float lastY;

	GuideListTouchListener(GameGuideListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			// A move must pass 20 pixels from lastY, which then resets. For example, a drag from y
			// 100 to 79 hides the panel, and a further drag to 58 hides it again.
			if (dy < -20) {
				fragment.hidePanel();
				lastY = event.getY();
			} else if (dy > 20) {
				fragment.showPanel();
				lastY = event.getY();
			}
			break;
		default:
			break;
		}
		// Returning false lets the list keep handling the touch and scroll.
		return false;
	}
}
