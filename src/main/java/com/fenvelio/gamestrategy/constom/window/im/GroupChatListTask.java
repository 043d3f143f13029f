/*
 * Loads the user's group chats into FloatMyFriendsListView. A successful status-200 reply replaces
 * view.groups and refreshes the list, and status 901 clears the stored session and the hasLogin
 * flag. view.setRefreshState is called on every path, including failures, so the view's refresh
 * state is reset even when no data arrives. The superclass handler follows.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.GroupChatListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GroupChatListRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class GroupChatListTask extends GroupChatListRequestTask {
	final FloatMyFriendsListView view;

	GroupChatListTask(FloatMyFriendsListView view, Context context,
			View curView, boolean showDialog) {
		super(context, curView, showDialog);
		this.view = view;
	}

	@Override
	public void onPostResult(boolean success, Data<GroupChatListRespBody> result, String s) {
		if(success) {
			if(200 == result.getHead().getSt()) { 
				view.groups = result.getBody().getGroups();
				view.refreshGroupList();
			} else if(901 == result.getHead().getSt()) { 
				PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
				PreferenceUtils.setBooleanValue("hasLogin", false);
			}
		}
		view.setRefreshState();
		super.onPostResult(success, result, s);
	}

}
