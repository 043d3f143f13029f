/*
 * Opens GroupInfoActivity with only the group id; unlike GroupItemClickListener it passes no group
 * object or name.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GroupInfoActivity;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;

/**
 * 群行的“设置”：打开群资料页。
 */
class GroupSettingsClickListener implements View.OnClickListener {
	final GroupChatListAdapter adapter;
	final SimpleGroup group;

	GroupSettingsClickListener(final GroupChatListAdapter adapter, final SimpleGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GroupInfoActivity.class);
		intent.putExtra("groupId", group.getGroupId());
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK here too.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
