package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;

/**
 * 群语音的加号格：打开选好友页，邀请人加入（悬浮群语音里打开悬浮的选成员窗）。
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
		// 悬浮窗建的适配器（manageable 为 true）：已在其中的人随群交给悬浮窗，不再勾选
		if (adapter.manageable) {
			AddMemberClickListener.openFloatingPicker(adapter.context, adapter.groupId, adapter.checkedUsers, 6);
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
