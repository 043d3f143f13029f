/*
 * Sends chatgroup/list with no parameters, and passes the result straight to onPostResult without
 * calling handleLoginStatus.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.voice.GroupChatListRespBody;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 我加入的讨论组（chatgroup/list）：body.groups。
 */
public class GroupChatListRequestTask extends RequestTask<GroupChatListRespBody> {

	public GroupChatListRequestTask(Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "chatgroup/list", GroupChatListRespBody.class);
	}

	@Override
	public void onPost(boolean ok, Data<GroupChatListRespBody> data, String msg) {
		onPostResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to show body.groups. status is the ok flag.
	 */
	public void onPostResult(boolean status, Data<GroupChatListRespBody> data, String message) {
	}
}
