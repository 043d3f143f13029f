/*
 * Opens the current user's own profile from a private chat. Only IS_MYSELF true is sent, with no
 * user data in the intent.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;

/**
 * 私聊里自己的头像：打开自己的资料页。
 */
class OwnAvatarClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	OwnAvatarClickListener(final MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("IS_MYSELF", true);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
