/*
 * Loads the friend list for MyFriendListActivity, storing and binding it on a 200 reply and
 * calling updateRetryView on any other reply.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.task.MyFriendsRequestTask;

/**
 * 我的好友页：取好友列表；失败时显示重试。
 */
class LoadFriendsTask extends MyFriendsRequestTask {

	private final MyFriendListActivity activity;

	LoadFriendsTask(MyFriendListActivity activity, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView);
		this.activity = activity;
	}

	@Override
	public void handleFriendListResult(boolean status, Data<MyFriendListRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			activity.friends = data.getBody().getFriends();
			activity.bindFriendList();
		} else {
			// On failure the previous friends list is kept; only the retry view changes.
			activity.updateRetryView();
		}
	}
}
