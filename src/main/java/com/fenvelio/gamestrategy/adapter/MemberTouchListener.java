/*
 * Leaves edit mode on any touch while the adapter is removable. It returns false so the touch is
 * not consumed and still reaches click handling.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 群语音成员区：一碰就退出删除模式。
 */
class MemberTouchListener implements View.OnTouchListener {
	final GroupVoiceMemberAdapter adapter;

	MemberTouchListener(final GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (adapter.removable) {
			adapter.exitEditMode();
		}
		return false;
	}
}
