package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;

/**
 * 群语音的加号格：打开选好友页，邀请人加入。
 */
class AddMemberClickListener2 implements View.OnClickListener {
	final GroupVoiceMemberAdapter adapter;

	AddMemberClickListener2(final GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.removable) {
			return;
		}
		Intent intent = new Intent(adapter.context, CreateGroupChatActivity.class);
		intent.putExtra("groupId", adapter.groupId);
		intent.putExtra("selectPkg", adapter.checkedUsers);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
