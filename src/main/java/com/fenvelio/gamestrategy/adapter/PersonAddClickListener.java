/*
 * Starts a friend request for a listed player. With an Activity context it opens the verification
 * screen with the player's id as TARGET_ID. Otherwise it opens the friends floating window at its
 * verify view, keyed by the top package name and the player's id.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.VerificationActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.AppState;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;

/**
 * 玩家列表的“添加”按钮：打开加好友验证页（悬浮窗里打开悬浮的验证窗）。
 */
class PersonAddClickListener implements View.OnClickListener {
	final PlayGamePersonsListAdapter adapter;
	final SimpleUser user;

	PersonAddClickListener(final PlayGamePersonsListAdapter adapter, final SimpleUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		if (!(adapter.context instanceof Activity)) {
			// 悬浮窗里的列表：在悬浮的好友验证窗（好友窗的 ADD_VERIFY_VIEW 层）里填写验证信息
			FriendsWindowManager.createBigWindow(adapter.context, AppState.getTopPackageName(), user.getId(), "", "", "", FriendsWindowManager.ADD_VERIFY_VIEW, true);
			return;
		}
		// This branch runs only with an Activity context, so no NEW_TASK flag is needed here.
		Intent intent = new Intent(adapter.context, VerificationActivity.class);
		intent.putExtra("TARGET_ID", user.getId());
		adapter.context.startActivity(intent);
	}
}
