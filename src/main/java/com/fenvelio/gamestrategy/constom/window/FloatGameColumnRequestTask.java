/*
 * Handles the reply to the game column page request for the floating column view, after the base
 * task's own onPost has run. A 200 status stores the page body on the view and draws its first
 * board. Other statuses show the server message, and status 901 also clears the saved login
 * session and login flag. The view's empty state is refreshed on every outcome, including a failed
 * request.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatGameColumnRequestTask extends GameColumnRequestTask {

    final FloatGameColumnView columnView;

    FloatGameColumnRequestTask(FloatGameColumnView view, Context context, View loadingView, boolean needShowLoading, String msg, boolean canCancel) {
        super(context, loadingView, needShowLoading, msg, canCancel);
        columnView = view;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<GuidePageRespBody> data, String msg) {
        super.onPost(requestSuccess, data, msg);
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                columnView.pageResp = data.getBody();
                // Index 0 draws the first board of the page just stored in pageResp.
                columnView.setViewData(0);
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(columnView.context, data.getHead().getMsg());
            }
        }
        columnView.updateEmptyState();
    }
}
