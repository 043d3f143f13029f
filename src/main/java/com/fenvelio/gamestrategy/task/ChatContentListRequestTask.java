/*
 * Adds nothing to GroupInfoRequestTask; the constructor only forwards groupId and the loading-view
 * settings.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

/**
 * 聊天页的内容请求：讨论组信息及成员（chatgroup/info），body.groupInfo。
 */
public class ChatContentListRequestTask extends GroupInfoRequestTask {

	public ChatContentListRequestTask(Context context, View loadingView, boolean showLoadingView, String groupId) {
		super(context, loadingView, showLoadingView, groupId);
	}
}
