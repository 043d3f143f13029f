package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.HashMap;

/**
 * 群资料的“加号”格：打开选好友页，为本群加人（悬浮窗里打开悬浮的加成员窗）。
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
		// 悬浮窗建的适配器（showInvite 为 true）：已在其中的人随群交给悬浮窗，不再勾选
		if (adapter.showInvite) {
			openFloatingPicker(adapter.context, adapter.groupId, adapter.selectedUids, SpeakWindowManager.ADD_GROUP_MEMBERS);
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

	/** 悬浮窗里的选人窗（windowId 为 ADD_GROUP_MEMBERS 加群成员，SELECT_VOICE_MEMBERS_VIEW 选群语音成员）：群号和已在其中的人随“群”交给它。 */
	static void openFloatingPicker(Context context, String groupId, HashMap<String, Boolean> members, int windowId) {
		SimpleUser group = new SimpleUser();
		group.setId(groupId);
		group.setFloatChoseType("2");
		group.setSelectPkg(members);
		SpeakWindowManager.createBigWindow(context, "", "", group, windowId, true);
	}
}
