/*
 * Click handler for one row's menu item: it closes the view's popup first, then asks the view to
 * delete the entry at the stored position.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.view.View;

/**
 * 悬浮窗好友请求长按菜单的“删除”。
 */
class DeleteFriendClickListener implements View.OnClickListener {

	private final FloatNewFriendsListView view;

	private final int position;

	DeleteFriendClickListener(FloatNewFriendsListView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		view.popupWindow.dismiss();
		view.deleteFriend(position);
	}
}
