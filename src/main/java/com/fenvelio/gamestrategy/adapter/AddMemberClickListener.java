package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CreateGroupChatActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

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
			SimpleUser group = new SimpleUser();
			group.setId(adapter.groupId);
			group.setFloatChoseType("2");
			group.setSelectPkg(adapter.selectedUids);
			SpeakWindowManager.createBigWindow(adapter.context, "", "", group, 7, true);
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
