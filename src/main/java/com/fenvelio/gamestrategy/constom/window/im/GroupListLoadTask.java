/*
 * Loads the joined group list for the floating group view; on a 200 status it stores the groups in
 * the view and binds the adapter.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.GroupChatListRespBody;
import com.fenvelio.gamestrategy.task.GroupChatListRequestTask;

/**
 * 悬浮窗群列表：取我加入的讨论组。
 */
class GroupListLoadTask extends GroupChatListRequestTask {

	private final FloatMyGroupListView view;

	GroupListLoadTask(FloatMyGroupListView view, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView);
		this.view = view;
	}

	@Override
	public void onPostResult(boolean status, Data<GroupChatListRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			view.groups = data.getBody().getGroups();
			view.bindAdapter();
		}
		// Runs on success and on failure alike, so the empty placeholder always matches whatever
		// list the view holds once the request ends.
		view.updateEmptyView();
	}
}
