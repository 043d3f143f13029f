/*
 * Adds session handling to the send-message request of the floating user message view: a
 * successful reply with status 901 clears the stored session key and login flag. Every other
 * status, and the request's own result, is left to the base task.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.SendMsgRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatSendMessageRequestTask extends SendMsgRequestTask {

    final FloatUserSendMessageView userMessageView;

    FloatSendMessageRequestTask(FloatUserSendMessageView view, Context context,
                                View loadingView, boolean needShowLoading, String userId, String content) {
        super(context, loadingView, needShowLoading, userId, content);
        userMessageView = view;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<Body> data, String msg) {
        if (requestSuccess) {
            if (200 != data.getHead().getSt()) {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
            }
        }
        // The base task's onPost runs after the reset, for every outcome.
        super.onPost(requestSuccess, data, msg);
    }

}
