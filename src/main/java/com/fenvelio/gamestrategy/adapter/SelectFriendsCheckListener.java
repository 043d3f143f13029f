/*
 * Keeps SelectFriendsListAdapter's checkedUsers and selectedUsers maps in step with one checkbox.
 * The box's user id and editable flag arrive as view tags. The listener then refreshes the confirm
 * button on whichever screen holds the list.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;

/**
 * 选好友勾选框：勾选记入 checkedUsers（可改的同时记入 selectedUsers），取消时移除，然后刷新确认按钮。
 */
class SelectFriendsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectFriendsListAdapter adapter;

	SelectFriendsCheckListener(final SelectFriendsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String id = "" + buttonView.getTag(R.id.key_id);
		boolean editable = (Boolean) buttonView.getTag(R.id.key_checked);
		if (isChecked) {
			adapter.checkedUsers.put(id, true);
			if (editable) {
				adapter.selectedUsers.put(id, true);
			}
		} else {
			// Unchecking drops a user from checkedUsers only when the row is editable, so a
			// non-editable user stays there. selectedUsers loses the user either way.
			if (editable) {
				adapter.checkedUsers.remove(id);
			}
			adapter.selectedUsers.remove(id);
		}
		// 不可选模式下列表在建群页里，否则在悬浮窗里
		if (!adapter.selectable) {
			((CreateGroupChatActivity) adapter.context).updateConfirmButton();
		} else {
			adapter.listView.updateConfirmButton();
		}
	}
}
