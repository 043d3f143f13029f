/*
 * Broadcast receiver that reloads MyFriendListActivity's friends on any intent it receives; which
 * actions reach it depends on how it is registered.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 好友变动（"FRIEND_CHANGE"）时重新加载好友列表。
 */
class FriendChangeReceiver extends BroadcastReceiver {

	private final MyFriendListActivity activity;

	FriendChangeReceiver(MyFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadFriends();
	}
}
