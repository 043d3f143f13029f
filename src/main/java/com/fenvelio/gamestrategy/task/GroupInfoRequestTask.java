/*
 * Requests a discussion group's details by posting groupId to chatgroup/info and parsing the reply
 * as CreateGroupChatRespBody; onPost hands every result to onPostResult, which callers override in
 * an anonymous subclass.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 讨论组信息及成员（chatgroup/info）：groupId，body.groupInfo。
 */
public class GroupInfoRequestTask extends RequestTask<CreateGroupChatRespBody> {

	public GroupInfoRequestTask(Context context, View loadingView, boolean showLoadingView, String groupId) {
		super(context, loadingView, showLoadingView, "chatgroup/info", CreateGroupChatRespBody.class);
		param("groupId", groupId);
	}

	@Override
	public void onPost(boolean ok, Data<CreateGroupChatRespBody> data, String msg) {
		onPostResult(ok, data, msg);
	}

	/**
	 * Empty by default, so a task that does not override it discards the result.
	 */
	public void onPostResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
	}
}
