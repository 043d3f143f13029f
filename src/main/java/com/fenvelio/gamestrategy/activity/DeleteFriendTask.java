/*
 * Wraps the delete-friend request for MyFriendListActivity. The friend object is captured at
 * construction; on a successful reply it is removed from activity.friends and the list is rebound.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.DeleteFriendRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 我的好友页：删除一个好友，成功后从列表去掉。
 */
class DeleteFriendTask extends DeleteFriendRequestTask {

	private final MyFriendListActivity activity;

	private final SimpleUser friend;

	DeleteFriendTask(MyFriendListActivity activity, Context context, View loadingView, boolean showLoadingView,
			String friendId, int position) {
		super(context, loadingView, showLoadingView, friendId);
		this.activity = activity;
		// Keeping the object rather than the index means removal still hits the right friend if
		// the list shifts while the request runs.
		this.friend = activity.friends.get(position);
	}

	@Override
	public void handleDeleteResult(boolean status, Data<Body> data, String message) {
		handleLoginStatus(data);
		CommonUtility.showToast(activity, message);
		if (status && 200 == data.getHead().getSt()) {
			activity.friends.remove(friend);
			activity.bindFriendList();
		}
	}
}
