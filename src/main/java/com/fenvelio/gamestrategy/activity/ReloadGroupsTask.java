/*
 * Fetches the group chats the current user has joined. On status 200 it stores them in
 * MyFriendListActivity.groups and then calls bindGroupList. A failure leaves groups unchanged and
 * shows no toast.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.GroupChatListRespBody;
import com.fenvelio.gamestrategy.task.GroupChatListRequestTask;

/**
 * 我的好友页：取我加入的讨论组。
 */
class ReloadGroupsTask extends GroupChatListRequestTask {

	private final MyFriendListActivity activity;

	ReloadGroupsTask(MyFriendListActivity activity, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView);
		this.activity = activity;
	}

	@Override
	public void onPostResult(boolean status, Data<GroupChatListRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			activity.groups = data.getBody().getGroups();
			activity.bindGroupList();
		}
	}
}
