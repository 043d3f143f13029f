/*
 * Passes the all-packs reply to the floating gift list view after the base task's own handling. A
 * 200 status hands the pack list to the view, other statuses show the server message, and 901 also
 * clears the stored session and login flag.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GiftMainRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatGiftMainRequestTask extends GiftMainRequestTask {

    final FloatGiftListView giftListView;

    FloatGiftMainRequestTask(FloatGiftListView view, Context context, View loadingView, boolean canCancel, String loadingMsg, int taskReqType) {
        super(context, loadingView, canCancel, loadingMsg, taskReqType);
        giftListView = view;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<AllPackRespBody> data, String msg) {
        super.onPost(requestSuccess, data, msg);
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                giftListView.setViewData(data.getBody().getPacks());
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(giftListView.context, data.getHead().getMsg());
            }
        }
        // Runs on every outcome, including a failed request, so the empty state matches whatever
        // the list now holds.
        giftListView.updateEmptyState();
    }

}
