/*
 * Leaves the member grid's edit mode first, then, only when hosted by GroupVoiceChatActivity, asks
 * it to invite members with the stored "nickName" preference, or "" when none is saved.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 群语音（无管理按钮时）的最后一格（加号）：退出删除模式；在群语音界面上经 IM 邀请会议里的其他成员。
 */
class ExitEditClickListener implements View.OnClickListener {
	final GroupVoiceMemberAdapter adapter;

	ExitEditClickListener(final GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.exitEditMode();
		// In any other context the click only exits edit mode.
		if (adapter.context instanceof GroupVoiceChatActivity) {
			((GroupVoiceChatActivity) adapter.context).inviteMembers(PreferenceUtils.getStringValue("nickName", ""));
		}
	}
}
