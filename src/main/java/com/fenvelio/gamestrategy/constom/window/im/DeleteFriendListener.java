/*
 * Click handler bound to one list position: it closes the owning view's popup menu, then passes
 * that position to the view's loadFriendDetail.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.view.View;

/**
 * 悬浮窗好友长按菜单的“删除”。
 */
class DeleteFriendListener implements View.OnClickListener {

	private final FloatMyFriendsListView view;

	private final int position;

	DeleteFriendListener(FloatMyFriendsListView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		view.popupWindow.dismiss();
		view.loadFriendDetail(position);
	}
}
