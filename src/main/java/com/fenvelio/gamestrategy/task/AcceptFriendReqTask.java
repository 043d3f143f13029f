/*
 * Sends friend/accept with friendId. On completion the response goes to handleLoginStatus first,
 * then to handleAcceptResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 同意好友请求（friend/accept）：friendId 发出请求的人。
 */
public class AcceptFriendReqTask extends RequestTask<Body> {

	public AcceptFriendReqTask(Context context, View loadingView, boolean showLoadingView, String friendId) {
		super(context, loadingView, showLoadingView, "friend/accept", Body.class);
		param("friendId", friendId);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		handleAcceptResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to act on the result. status is the ok flag that onPost received.
	 */
	public void handleAcceptResult(boolean status, Data<Body> data, String message) {
	}
}
