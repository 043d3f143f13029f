/*
 * Sends friend/request with targetId and reason. On completion the response goes to
 * handleLoginStatus first, then to handleAddResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 发送好友请求（friend/request）：targetId 对方，reason 验证信息。
 */
public class AddFriendReqTask extends RequestTask<Body> {

	public AddFriendReqTask(Context context, View loadingView, boolean showLoadingView, String targetId, String reason) {
		super(context, loadingView, showLoadingView, "friend/request", Body.class);
		param("targetId", targetId);
		param("reason", reason);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		handleAddResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to react to the request result. status is the ok flag that onPost
	 * received.
	 */
	public void handleAddResult(boolean status, Data<Body> data, String message) {
	}
}
