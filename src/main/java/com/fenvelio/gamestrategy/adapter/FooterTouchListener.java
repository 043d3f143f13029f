/*
 * Fires on every touch event, down and move alike, but only the first while canRemove is set
 * clears it and redraws.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 群资料成员区下方：一碰就退出删除模式。
 */
class FooterTouchListener implements View.OnTouchListener {
	final GroupInfoMemberAdapter adapter;

	FooterTouchListener(final GroupInfoMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (adapter.canRemove) {
			adapter.canRemove = false;
			adapter.notifyDataSetChanged();
		}
		// 不消费触摸，底下的视图照常处理
		return false;
	}
}
