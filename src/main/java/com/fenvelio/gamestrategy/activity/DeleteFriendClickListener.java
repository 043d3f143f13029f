/*
 * Closes the friend popup menu, then asks MyFriendListActivity to delete the friend at the
 * position captured when the listener was built.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 好友长按菜单的“删除”。
 */
class DeleteFriendClickListener implements View.OnClickListener {

	private final MyFriendListActivity activity;

	private final int position;

	DeleteFriendClickListener(MyFriendListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.deleteFriend(position);
	}
}
