/*
 * Handles the reply to a gift code request from the floating gift detail view. On a 200 status it
 * can replace the shown pack with the first returned pack, copies the returned code to the
 * clipboard and confirms with a toast. Other statuses show the server message. Status 901 clears
 * the stored session and login flag, while 511 clears only the login flag and opens the login
 * selection screen. The base task's onPost runs after this handling.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.SelectLoginActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatGiftCodeRequestTask extends GetGiftCodeRequestTask {

    final FloatGiftDetailView giftDetailView;

    FloatGiftCodeRequestTask(FloatGiftDetailView view, Context context, View loadingView, boolean needShowLoading, String msg, int packId) {
        super(context, loadingView, needShowLoading, msg, packId);
        giftDetailView = view;
    }

    @SuppressLint({"NewApi"})
    @Override
    public void onPost(boolean requestSuccess, Data<GetGiftCodeBody> data, String msg) {
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                // The pack is rebound only when at least one pack is returned. The clipboard copy
                // and toast below happen on every 200 response that carries a body.
                if ((data.getBody() != null) && (data.getBody().getPacks() != null) && (data.getBody().getPacks().size() > 0)) {
                    // Only the first pack in the list is used, and bindData redraws the detail
                    // view from the new pack field.
                    giftDetailView.pack = data.getBody().getPacks().get(0);
                    giftDetailView.bindData();
                }
                if (data.getBody() != null) {
                    CommonUtility.setClipBoard(giftDetailView.context, data.getBody().getPackcode());
                    CommonUtility.showToast(giftDetailView.context, giftDetailView.context.getString(R.string.string_toast_gift_copy_code));
                }
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                if (511 == data.getHead().getSt()) {
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from whatever context the
                    // view holds, including one that is not an Activity.
                    Intent intent = new Intent();
                    intent.setClass(giftDetailView.context, SelectLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    giftDetailView.context.startActivity(intent);
                }
                // The server message is shown for every non-200 status, after any session reset or
                // login redirect.
                CommonUtility.showToast(giftDetailView.context, data.getHead().getMsg());
            }
        }
        super.onPost(requestSuccess, data, msg);
    }
}
