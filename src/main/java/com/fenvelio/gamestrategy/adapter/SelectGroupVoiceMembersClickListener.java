/*
 * Toggles the checkbox of a tapped SelectGroupVoiceMemersAdapter row, using the holder kept in the
 * row's tag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

/**
 * 可选列表的整行点击：切换该行勾选框（不可改的行不动）。
 */
class SelectGroupVoiceMembersClickListener implements View.OnClickListener {
	final SelectGroupVoiceMemersAdapter adapter;

	SelectGroupVoiceMembersClickListener(final SelectGroupVoiceMemersAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		SelectGroupVoiceMembersViewHolder holder = (SelectGroupVoiceMembersViewHolder) v.getTag();
		// Disabled boxes and untagged rows are left alone.
		if (holder != null && holder.checkBox.isEnabled()) {
			holder.checkBox.toggle();
		}
	}
}
