/*
 * Sends friend/delete with friendId, and passes the result straight to handleDeleteResult without
 * calling handleLoginStatus.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 删除好友（friend/delete）：friendId。
 */
public class DeleteFriendRequestTask extends RequestTask<Body> {

	public DeleteFriendRequestTask(Context context, View loadingView, boolean showLoadingView, String friendId) {
		super(context, loadingView, showLoadingView, "friend/delete", Body.class);
		param("friendId", friendId);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleDeleteResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to update the friend list. status is the ok flag.
	 */
	public void handleDeleteResult(boolean status, Data<Body> data, String message) {
	}
}
