/*
 * Sends chatgroup/rename with the new groupName and the groupId, and passes the result to
 * onPostResult without calling handleLoginStatus.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 讨论组改名（chatgroup/rename，仅创建者）：groupName 新名称，groupId，body.groupInfo。
 */
public class ChangeGroupNameRequestTask extends RequestTask<CreateGroupChatRespBody> {

	public ChangeGroupNameRequestTask(Context context, View loadingView, boolean showLoadingView, String groupName, String groupId) {
		super(context, loadingView, showLoadingView, "chatgroup/rename", CreateGroupChatRespBody.class);
		param("groupName", groupName);
		param("groupId", groupId);
	}

	@Override
	public void onPost(boolean ok, Data<CreateGroupChatRespBody> data, String msg) {
		onPostResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to read the updated group from body.groupInfo. status is the ok
	 * flag.
	 */
	public void onPostResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
	}
}
