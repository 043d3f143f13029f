/*
 * Handles the add cell of GroupVoiceMemberAdapter. A manageable adapter opens the floating member
 * picker. Otherwise CreateGroupChatActivity is started for a result, with the group id and
 * checkedUsers.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

/**
 * 群语音的加号格：打开选好友页，邀请选中的好友加入群语音（悬浮群语音里打开悬浮的选成员窗）。
 */
class VoiceAddMemberClickListener implements View.OnClickListener {
	final GroupVoiceMemberAdapter adapter;

	VoiceAddMemberClickListener(final GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// In delete mode, which RemoveMemberClickListener turns on, the add cell ignores taps.
		if (adapter.removable) {
			return;
		}
		// 悬浮窗建的适配器（manageable 为 true）：已在其中的人随群交给悬浮窗，不再勾选
		if (adapter.manageable) {
			AddMemberClickListener.openFloatingPicker(adapter.context, adapter.groupId, adapter.checkedUsers, SpeakWindowManager.SELECT_VOICE_MEMBERS_VIEW);
			return;
		}
		// This path casts context to Activity for startActivityForResult with request code 0. A
		// non-manageable adapter must therefore be built with an Activity context.
		Intent intent = new Intent(adapter.context, CreateGroupChatActivity.class);
		intent.putExtra("groupId", adapter.groupId);
		intent.putExtra("selectPkg", adapter.checkedUsers);
		// 群语音页（GroupVoiceChatActivity）要回选中的好友，由它发出群语音邀请
		((Activity) adapter.context).startActivityForResult(intent, 0);
	}
}
