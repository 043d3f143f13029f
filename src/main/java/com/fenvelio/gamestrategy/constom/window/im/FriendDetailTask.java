/*
 * Sends the delete request for one friend of the floating friends list and shows the server
 * message whatever the outcome. On a 200 status it drops that friend from the view's list and
 * refreshes the list.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.DeleteFriendRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 悬浮窗我的好友：删除一个好友（长按菜单的“删除”），成功后从列表去掉。
 */
class FriendDetailTask extends DeleteFriendRequestTask {

	private final FloatMyFriendsListView view;

	private final SimpleUser friend;

	FriendDetailTask(FloatMyFriendsListView view, Context context, View loadingView, boolean showLoadingView,
			String friendId, int position) {
		super(context, loadingView, showLoadingView, friendId);
		this.view = view;
		// The friend object is taken when the task is built and later removed by object, not by
		// index, so the right entry goes even if the list shifts while the request runs.
		this.friend = view.friends.get(position);
	}

	@Override
	public void handleDeleteResult(boolean status, Data<Body> data, String message) {
		handleLoginStatus(data);
		CommonUtility.showToast(view.getContext(), message);
		if (status && 200 == data.getHead().getSt()) {
			view.friends.remove(friend);
			view.refreshFriendList();
		}
	}
}
