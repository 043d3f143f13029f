package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;

/**
 * 群资料的“加号”格：打开选好友页，为本群加人。
 */
class AddMemberClickListener implements View.OnClickListener {
	final GroupInfoMemberAdapter adapter;

	AddMemberClickListener(final GroupInfoMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 删除模式下加号格不可见，也不响应
		if (adapter.canRemove) {
			return;
		}
		Intent intent = new Intent(adapter.context, CreateGroupChatActivity.class);
		intent.putExtra("groupId", adapter.groupId);
		intent.putExtra("selectPkg", adapter.selectedUids);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
