/*
 * Loads the joined discussion groups into MyGroupChatListActivity.groupList and binds them to its
 * adapter on a 200 reply.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.GroupChatListRespBody;
import com.fenvelio.gamestrategy.task.GroupChatListRequestTask;

/**
 * 我的群聊页：取我加入的讨论组，结束后更新空白提示。
 */
class GroupChatListTask extends GroupChatListRequestTask {

	private final MyGroupChatListActivity activity;

	GroupChatListTask(MyGroupChatListActivity activity, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView);
		this.activity = activity;
	}

	@Override
	public void onPostResult(boolean status, Data<GroupChatListRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			activity.groupList = data.getBody().getGroups();
			activity.bindAdapter();
		}
		// Runs after success and failure alike, so the empty hint reflects whatever list the
		// activity holds after this reply.
		activity.updateEmptyView();
	}
}
