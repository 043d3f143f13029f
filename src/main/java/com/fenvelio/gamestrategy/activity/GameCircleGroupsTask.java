/*
 * Handles the group-list reply for the game circle screen. On a successful call with status 200,
 * it stores the user's groups and the hot groups on the activity and binds them. Other statuses
 * show the server message, and 901 first clears the saved login session. The empty view is updated
 * whatever the outcome.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.UserGroupRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GroupReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class GameCircleGroupsTask extends GroupReqTask {

    private final GameCircleActivity activity;

    GameCircleGroupsTask(GameCircleActivity activity, Context context, View loadingView,
                         boolean showLoadingView, String groupNameList) {
        super(context, loadingView, showLoadingView, groupNameList);
        this.activity = activity;
    }

    @Override
    public void handleGroupsResult(boolean status,
                                   Data<UserGroupRespBody> data, String message) {
        if (status) {
            if (200 == data.getHead().getSt()) {

                activity.myGroups = data.getBody().getGroups();

                // desktopGroups holds the hot groups, and the hot-item click listener indexes into
                // this list by position.
                activity.desktopGroups = data.getBody().getHotGroups();

                activity.bindGroups();

            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }

                CommonUtility.showToast(activity.getActivity(), data.getHead().getMsg());
            }
        }
        activity.updateEmptyView();

    }

}
