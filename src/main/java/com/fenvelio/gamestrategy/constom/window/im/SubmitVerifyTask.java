/*
 * Sends a friend request with the given reason for the floating verify view and shows the server
 * message whatever the outcome. It calls the view's handleAction(2) only on a 200 status.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.AddFriendReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 悬浮窗加好友：发出好友请求，成功后由界面发出验证消息并关闭窗口。
 */
class SubmitVerifyTask extends AddFriendReqTask {

	private final FloatAddVerifyView view;

	SubmitVerifyTask(FloatAddVerifyView view, Context context, View loadingView, boolean showLoadingView,
			String targetId, String reason, String type) {
		super(context, loadingView, showLoadingView, targetId, reason);
		this.view = view;
	}

	@Override
	public void handleAddResult(boolean status, Data<Body> data, String message) {
		// The toast comes before the status check, so the message also shows when the request
		// failed.
		CommonUtility.showToast(view.context, message);
		if (status && 200 == data.getHead().getSt()) {
			view.handleAction(2);
		}
	}
}
