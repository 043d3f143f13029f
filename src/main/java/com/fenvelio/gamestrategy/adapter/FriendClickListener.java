/*
 * Opens UserInfoActivity for the SimpleUser bound when the row was built, passing that object
 * under "SIMPLE_USER".
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 好友行右侧按钮：打开好友资料页。
 */
class FriendClickListener implements View.OnClickListener {
	final MyFriendsListAdapter adapter;
	final SimpleUser friend;

	FriendClickListener(final MyFriendsListAdapter adapter, final SimpleUser friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("SIMPLE_USER", friend);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
