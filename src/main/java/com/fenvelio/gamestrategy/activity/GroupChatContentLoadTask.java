/*
 * Fetches a discussion group for GroupChatDetailListActivity and stores its group info on that
 * activity when the server answers 200.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.task.ChatContentListRequestTask;

/**
 * 群聊页：取讨论组及成员（发送消息要发给各成员）。
 */
class GroupChatContentLoadTask extends ChatContentListRequestTask {

	private final GroupChatDetailListActivity activity;

	GroupChatContentLoadTask(GroupChatDetailListActivity activity, Context context, View loadingView,
			boolean showLoadingView, String groupId) {
		super(context, loadingView, showLoadingView, groupId);
		this.activity = activity;
	}

	@Override
	public void onPostResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			// Only the group field is set here, with no view refresh or toast, so a failed reply
			// leaves the earlier group in place.
			activity.group = data.getBody().getGroupInfo();
		}
	}
}
