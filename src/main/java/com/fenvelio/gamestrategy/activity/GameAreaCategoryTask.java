/*
 * Handles the game-category reply for the game area screen. The base handling runs first. On a
 * successful call with status 200, the body is stored on the activity and its categories are
 * bound. Other statuses show the server message, and 901 also clears the login session. The empty
 * view is updated last in every case.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.CategoryRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GameCategoryRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class GameAreaCategoryTask extends GameCategoryRequestTask {

    private final GameAreaActivity activity;

    GameAreaCategoryTask(GameAreaActivity activity, Context context, View loadingView,
                         boolean showLoadingView) {
        super(context, loadingView, showLoadingView);
        this.activity = activity;
    }

    @Override
    public void handleCategoryResult(boolean status,
                                     Data<CategoryRespBody> data, String message) {
        // The base handling runs before the activity is updated, unlike the friend-list task,
        // which calls it last.
        super.handleCategoryResult(status, data, message);

        if (status) {
            if (200 == data.getHead().getSt()) {

                activity.categoryResp = data.getBody();

                activity.bindCategories();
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
