/*
 * Loads a discussion group for GroupInfoActivity. It stores the group info and calls refreshView
 * on a 200 reply, and toasts the server message otherwise.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.task.GroupInfoRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 讨论组信息页：取回讨论组及成员后刷新界面。
 */
class GroupInfoLoadTask extends GroupInfoRequestTask {

	private final GroupInfoActivity activity;

	GroupInfoLoadTask(GroupInfoActivity activity, Context context, View loadingView,
			boolean showLoadingView, String groupId) {
		super(context, loadingView, showLoadingView, groupId);
		this.activity = activity;
	}

	@Override
	public void onPostResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
		handleLoginStatus(data);
		// Both a true status and a 200 code are needed; any other code takes the toast branch.
		if (status && 200 == data.getHead().getSt()) {
			activity.group = data.getBody().getGroupInfo();
			activity.refreshView();
		} else {
			CommonUtility.showToast(activity, message);
		}
	}
}
