/*
 * Deletes a friend from UserInfoActivity. On status 200 it sets simpleUser's isFriends to 0 and
 * redraws the user view; otherwise the response goes to handleLoginStatus. The server message is
 * shown as a toast in both cases.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.DeleteFriendRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 个人主页删除好友：成功后该用户不再是好友，按钮改回“添加好友”。
 */
class RemoveFriendTask extends DeleteFriendRequestTask {

	private final UserInfoActivity activity;

	RemoveFriendTask(UserInfoActivity activity, Context context, View loadingView, boolean showLoadingView,
			String friendId) {
		super(context, loadingView, showLoadingView, friendId);
		this.activity = activity;
	}

	@Override
	public void handleDeleteResult(boolean status, Data<Body> data, String message) {
		if (status && data.getHead().getSt() == 200) {
			// The local friend flag is changed directly, without reloading the profile.
			activity.simpleUser.setIsFriends(0);
			activity.refreshUserView();
		} else {
			handleLoginStatus(data);
		}
		CommonUtility.showToast(activity, message);
	}
}
