/*
 * Switches GroupVoiceMemberAdapter into delete mode and redraws its rows. While removable is set,
 * the add cell and member avatar listeners ignore taps.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

/**
 * 群语音的减号格：进入删除模式，成员头像上出现删除标记。
 */
class RemoveMemberClickListener implements View.OnClickListener {
	final GroupVoiceMemberAdapter adapter;

	RemoveMemberClickListener(final GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.removable = true;
		adapter.notifyDataSetChanged();
	}
}
