/*
 * Closes the friend-request popup, then passes the captured position to
 * NewFriendListActivity.deleteFriend, which performs the actual removal.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 好友请求长按菜单的“删除”。
 */
class DeleteFriendRequestClickListener implements View.OnClickListener {

	private final NewFriendListActivity activity;

	private final int position;

	DeleteFriendRequestClickListener(NewFriendListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.deleteFriend(position);
	}
}
