/*
 * Handles the guide page reply for the floating home column view, with one flag deciding both how
 * the page is shown and whether failures are announced. With showOnError set, a 200 reply loads
 * the boards directly, and a load exception or a failed request shows a generic failure toast.
 * Without the flag, a 200 reply only rebuilds the adapter. Non-200 statuses always show the server
 * message, and 901 also clears the stored session and login flag.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatHomeColumnRequestTask extends GameColumnRequestTask {

    final FloatHomeColumnView homeColumnView;

    /**
     * True selects loadBoards and the generic failure toasts; false selects initAdapter and keeps
     * failures quiet apart from the server message.
     */
    final boolean showOnError;

    FloatHomeColumnRequestTask(FloatHomeColumnView view, Context context, View loadingView, boolean needShowLoading, String msg, boolean canCancel, boolean showOnError) {
        super(context, loadingView, needShowLoading, msg, canCancel);
        homeColumnView = view;
        this.showOnError = showOnError;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<GuidePageRespBody> data, String msg) {
        super.onPost(requestSuccess, data, msg);
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                homeColumnView.guidePage = data.getBody();
                if (showOnError) {
                    try {
                        homeColumnView.loadBoards(homeColumnView.guidePage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtility.showToast(homeColumnView.context, homeColumnView.context.getString(R.string.string_data_request_failed));
                    }
                } else {
                    homeColumnView.initAdapter();
                }
            } else {
                if (showOnError) {
                    // With showOnError set, a non-200 status produces two toasts: this generic one
                    // and then the server message below.
                    CommonUtility.showToast(homeColumnView.context, homeColumnView.context.getString(R.string.string_data_request_failed));
                }
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(homeColumnView.context, data.getHead().getMsg());
            }
        } else if (showOnError) {
            CommonUtility.showToast(homeColumnView.context, homeColumnView.context.getString(R.string.string_data_request_failed));
        }
        homeColumnView.updateEmptyView();
    }
}
