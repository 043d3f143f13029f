/*
 * Requests the current user's friend list from friend/list with no fields beyond the session and
 * deviceId the base class adds, then passes the MyFriendListRespBody result to
 * handleFriendListResult for callers to override.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 我的好友列表（friend/list）：body.friends。
 */
public class MyFriendsRequestTask extends RequestTask<MyFriendListRespBody> {

	public MyFriendsRequestTask(Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "friend/list", MyFriendListRespBody.class);
	}

	@Override
	public void onPost(boolean ok, Data<MyFriendListRespBody> data, String msg) {
		handleFriendListResult(ok, data, msg);
	}

	public void handleFriendListResult(boolean status, Data<MyFriendListRespBody> data, String message) {
	}
}
