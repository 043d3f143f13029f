/*
 * Handles the reply to a feedback submission. When the request succeeded with server status 200,
 * it thanks the user and closes the feedback screen. Any other status shows the server's message.
 * A failed request shows nothing here. The base class handling always runs afterwards.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.FeedBackReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

class FeedBackSubmitTask extends FeedBackReqTask {

    private final FeedBackActivity activity;

    FeedBackSubmitTask(FeedBackActivity activity, Context context, View loadingView,
                       boolean showLoadingView, String infoText, String contactInfo,
                       String infoPic) {
        super(context, loadingView, showLoadingView, infoText, contactInfo,
                infoPic);
        this.activity = activity;
    }

    @Override
    public void handleSubmitResult(boolean status, Data<Body> data,
                                   String message) {
        if (status) {
            if (200 == data.getHead().getSt()) {

                CommonUtility.showToast(activity, "提交成功，谢谢您的反馈");
                activity.finish();
            } else {
                CommonUtility.showToast(activity, data.getHead().getMsg());
            }
        }

        // The base handling runs even after finish() has been called on success.
        super.handleSubmitResult(status, data, message);
    }

}
