/*
 * Reacts to a member checkbox being toggled by updating the adapter's lockedIds and selectedIds
 * maps, keyed by the string form of the button's user_id tag, then asks the screen that owns the
 * list to refresh its confirm button.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;

/**
 * 在需要添加到群里的用户的列表中勾选或取消勾选
 */
class AddGroupMemberCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FloatAddGroupMembersListAdapter adapter;

    AddGroupMemberCheckListener(FloatAddGroupMembersListAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	if (isChecked) {
	    adapter.lockedIds.put("" + buttonView.getTag(R.id.user_id), true);
	    if ((Boolean) buttonView.getTag(R.id.user_can_not_change)) {
		adapter.selectedIds.put("" + buttonView.getTag(R.id.user_id), true);
	    }
	} else {
	    if ((Boolean) buttonView.getTag(R.id.user_can_not_change)) {
		adapter.lockedIds.remove("" + buttonView.getTag(R.id.user_id));
	    }
	    adapter.selectedIds.remove("" + buttonView.getTag(R.id.user_id));
	}

	// Non-selectable adapters are hosted by CreateGroupChatActivity, whose context is cast;
	// otherwise the adapter's listView holds the confirm button.
	if (!adapter.selectable) {
	    ((CreateGroupChatActivity) adapter.context).updateConfirmButton();
	} else {
	    adapter.listView.updateConfirmButton();
	}
    }

}
