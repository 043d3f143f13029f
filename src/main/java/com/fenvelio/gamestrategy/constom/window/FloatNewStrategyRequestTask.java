/*
 * Fills the floating new strategy view from a new-guide reply after the base task has handled it.
 * A 200 status stores the guides and the download-open type on the view and then builds its
 * adapter. Other statuses show the server message, and 901 also clears the stored session and
 * login flag.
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

class FloatNewStrategyRequestTask extends NewStrategyRequestTask {

    final FloatNewStrategy newStrategyView;

    FloatNewStrategyRequestTask(FloatNewStrategy newStrategy, Context context, View loadingView, boolean needShowLoading, String msg, int position) {
        super(context, loadingView, needShowLoading, msg, position);
        newStrategyView = newStrategy;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<NewGuideRespBody> data, String msg) {
        super.onPost(requestSuccess, data, msg);
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                // Both fields are set before initAdapter runs, so the adapter sees the fresh
                // guides and type.
                newStrategyView.installedPkgs = data.getBody().getGuides();
                newStrategyView.sourceId = data.getBody().getDownOpenType();
                newStrategyView.initAdapter();
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(newStrategyView.context, data.getHead().getMsg());
            }
        }
        // Called for every outcome, including a failed request.
        newStrategyView.updateEmptyView();
    }
}
