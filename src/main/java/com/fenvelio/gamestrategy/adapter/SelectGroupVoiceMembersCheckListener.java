/*
 * Mirrors one checkbox into SelectGroupVoiceMemersAdapter's checkedMembers and selectedMembers
 * maps. It keys them by the uid tag, is guided by the editable tag, and then refreshes the
 * picker's confirm button.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.R;

/**
 * 选群语音成员勾选框：勾选记入 checkedMembers（可改的同时记入 selectedMembers），取消时移除，然后刷新确认按钮。
 */
class SelectGroupVoiceMembersCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectGroupVoiceMemersAdapter adapter;

	SelectGroupVoiceMembersCheckListener(final SelectGroupVoiceMemersAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String uid = "" + buttonView.getTag(R.id.key_id);
		boolean editable = (Boolean) buttonView.getTag(R.id.key_checked);
		if (isChecked) {
			adapter.checkedMembers.put(uid, true);
			if (editable) {
				adapter.selectedMembers.put(uid, true);
			}
		} else {
			// Non-editable members stay in checkedMembers when unchecked. selectedMembers drops
			// the uid regardless.
			if (editable) {
				adapter.checkedMembers.remove(uid);
			}
			adapter.selectedMembers.remove(uid);
		}
		// With no listView attached, the maps still change but no button is refreshed.
		if (adapter.listView != null) {
			adapter.listView.updateConfirmButton();
		}
	}
}
