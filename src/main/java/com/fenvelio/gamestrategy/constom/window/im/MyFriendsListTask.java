/*
 * Loads the friend list into FloatMyFriendsListView. A status-200 reply replaces view.friends and
 * refreshes the list, and status 901 clears the stored session and the hasLogin flag; other
 * results change no data. view.setRefreshState runs on every path before the superclass handler,
 * so the refresh state is reset even when loading fails.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.MyFriendsRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class MyFriendsListTask extends MyFriendsRequestTask {
	final FloatMyFriendsListView view;
	
	MyFriendsListTask(FloatMyFriendsListView view, Context context, View curView, boolean showDialog) {
		super(context, curView, showDialog);
		this.view = view;
	}

	@Override
	public void handleFriendListResult(boolean success, Data<MyFriendListRespBody> result, String s) {
		if(success) {
			if(200 == result.getHead().getSt()) {
				view.friends = result.getBody().getFriends();
				view.refreshFriendList();
			} else if(901 == result.getHead().getSt()) { 
				PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
				PreferenceUtils.setBooleanValue("hasLogin", false);
			}
		}
		view.setRefreshState();
		super.handleFriendListResult(success, result, s);
	}

}
