/*
 * Fills the floating guess-you-like strategy view from a new-guide reply once the base task has
 * handled it. On a 200 status, the guide list and the download-open type are stored on the view
 * before its adapter is set up, so the adapter reads both. Other statuses show the server message,
 * and 901 also clears the stored session and login flag.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.NewStrategyRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatGuessYouLikeStrategyTask extends NewStrategyRequestTask {

    final FloatGuessYouLikeStrategy strategyView;

    FloatGuessYouLikeStrategyTask(FloatGuessYouLikeStrategy view, Context context,
                                  View loadingView, boolean needShowLoading, String msg, int position) {
        super(context, loadingView, needShowLoading, msg, position);
        strategyView = view;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<NewGuideRespBody> data, String msg) {
        super.onPost(requestSuccess, data, msg);
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                strategyView.installedPkgs = data.getBody().getGuides();
                strategyView.source = data.getBody().getDownOpenType();
                strategyView.setupAdapter();
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(strategyView.context, data.getHead().getMsg());
            }
        }
        // Runs for every result, including a failed request, after any adapter change.
        strategyView.updateEmptyState();
    }
}
