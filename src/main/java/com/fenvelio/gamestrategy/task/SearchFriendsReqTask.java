/*
 * Searches users by keyword through friend/search and parses the reply with the friend-list body
 * type; onPost resets login state on 901 or 511 before handleSearchResult receives the result.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;

/**
 * 按昵称或账号查找用户（friend/search）：keyword，body.friends 为找到的用户（isFriends 1 已是好友）。
 */
public class SearchFriendsReqTask extends RequestTask<MyFriendListRespBody> {

	public SearchFriendsReqTask(Context context, View loadingView, boolean showLoadingView, String keyword) {
		super(context, loadingView, showLoadingView, "friend/search", MyFriendListRespBody.class);
		param("keyword", keyword);
	}

	@Override
	public void onPost(boolean ok, Data<MyFriendListRespBody> data, String msg) {
		handleLoginStatus(data);
		handleSearchResult(ok, data, msg);
	}

	public void handleSearchResult(boolean status, Data<MyFriendListRespBody> data, String message) {
	}
}
