package com.fenvelio.gamestrategy.adapter;

import android.view.View;

/**
 * 群语音（无管理按钮时）的最后一格：退出删除模式。
 */
class ExitEditClickListener implements View.OnClickListener {
	final GroupVoiceMemberAdapter adapter;

	ExitEditClickListener(final GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.exitEditMode();
	}
}
