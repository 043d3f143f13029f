/*
 * Opens UserInfoActivity for the current user when their own avatar in GroupMessageAdapter is
 * tapped. The request is marked by the IS_MYSELF extra set to true.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;

/**
 * 群聊里自己的头像：打开自己的资料页。
 */
class SelfAvatarClickListener implements View.OnClickListener {
	final GroupMessageAdapter adapter;

	SelfAvatarClickListener(final GroupMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("IS_MYSELF", true);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
