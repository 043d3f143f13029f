/*
 * Opens GroupChatDetailListActivity with the whole SimpleGroup as "groupInfo" plus its id and name
 * as separate extras.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GroupChatDetailListActivity;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;

/**
 * 群行：点击进入群聊。
 */
class GroupItemClickListener implements View.OnClickListener {
	final GroupChatListAdapter adapter;
	final SimpleGroup group;

	GroupItemClickListener(final GroupChatListAdapter adapter, final SimpleGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GroupChatDetailListActivity.class);
		intent.putExtra("groupInfo", group);
		intent.putExtra("groupId", group.getGroupId());
		intent.putExtra("groupName", group.getGroupName());
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
