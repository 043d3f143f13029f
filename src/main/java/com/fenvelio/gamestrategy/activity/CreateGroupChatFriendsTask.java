/*
 * Loads the friend list for the create-group screen and hands it back to the activity. On a
 * successful call with status 200 it stores the friends and rebinds the adapter. On status 901 it
 * clears the saved login session and the login flag. The empty view is refreshed in every case
 * before the base handling runs.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.MyFriendsRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class CreateGroupChatFriendsTask extends MyFriendsRequestTask {

    private final CreateGroupChatActivity activity;

    CreateGroupChatFriendsTask(CreateGroupChatActivity activity, Context context,
                               View loadingView, boolean showLoadingView) {
        super(context, loadingView, showLoadingView);
        this.activity = activity;
    }

    @Override
    public void handleFriendListResult(boolean status,
                                       Data<MyFriendListRespBody> data,
                                       String message) {
        if (status) {
            if (200 == data.getHead().getSt()) {
                activity.users = data.getBody().getFriends();
                activity.bindAdapter();
            } else if (901 == data.getHead().getSt()) {
                PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                PreferenceUtils.setBooleanValue("hasLogin", false);
            }
        }

        // This runs whether or not the request succeeded, so a failed load still shows the empty
        // state.
        activity.updateEmptyView();

        super.handleFriendListResult(status, data, message);
    }


}
