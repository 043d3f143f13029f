/*
 * Loads the friend list for the create-group screen. A status-200 reply stores the friends in
 * view.users and rebuilds the adapter, and status 901 clears the stored session instead.
 * view.updateEmptyView runs on every outcome, so a failed or empty load still updates the empty
 * state. The superclass handler runs last.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.MyFriendsRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class CreateGroupFriendsTask extends MyFriendsRequestTask {
	final FloatCreateGroupListView view;
	
	CreateGroupFriendsTask(FloatCreateGroupListView view, Context context, View curView, boolean showDialog) {
		super(context, curView, showDialog);
		this.view = view;
	}

	@Override
	public void handleFriendListResult(boolean success, Data<MyFriendListRespBody> result, String s) {
		if(success) {
			if(200 == result.getHead().getSt()) {
				view.users = result.getBody().getFriends();
				view.setupAdapter();
			} else if(901 == result.getHead().getSt()) {
				PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
				PreferenceUtils.setBooleanValue("hasLogin", false);
			}
		}
		view.updateEmptyView();
		super.handleFriendListResult(success, result, s);
	}

}
