/*
 * Receives the friend list for a FloatAddGroupMembersListView and pushes the friends into that
 * view before MyFriendsRequestTask's own result handling runs.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.MyFriendsRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FriendListTask extends MyFriendsRequestTask {
	final FloatAddGroupMembersListView memberListView;

	FriendListTask(FloatAddGroupMembersListView listView, Context context, View view, boolean showLoading) {
		super(context, view, showLoading);
		this.memberListView = listView;
	}

    @Override
    public void handleFriendListResult(boolean onCache, Data<MyFriendListRespBody> data, String info){
        // Only a cached result is acted on here: status 200 stores the friends and rebuilds the
        // adapter, and 901 clears the login session key and the hasLogin flag.
        if(onCache) {
            if (200 == data.getHead().getSt()) {
                this.memberListView.users = data.getBody().getFriends();
                this.memberListView.setupAdapter();
            } else if (901 == data.getHead().getSt()) {
                PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                PreferenceUtils.setBooleanValue("hasLogin", false);
            }
        }
        // The empty view is refreshed for every result, cached or not.
        this.memberListView.updateEmptyView();
        super.handleFriendListResult(onCache, data, info);
    }



}
