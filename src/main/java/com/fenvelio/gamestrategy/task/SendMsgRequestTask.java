/*
 * Sends a text message to another user through message/send and handles the reply itself: it
 * resets login state on 901 or 511 and toasts msg when the request failed or st is not 200.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 经服务器给用户发一条文字消息（message/send）：userId 对方，content 内容。失败时提示原因。
 */
public class SendMsgRequestTask extends RequestTask<Body> {

	public SendMsgRequestTask(Context context, View loadingView, boolean showLoadingView, String userId, String content) {
		super(context, loadingView, showLoadingView, "message/send", Body.class);
		param("userId", userId);
		param("content", content);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		// ok is tested first, so a failed request, where data is null, never reaches getHead; on
		// that path msg is the base network error text.
		if (!ok || 200 != data.getHead().getSt()) {
			CommonUtility.showToast(context, msg);
		}
	}
}
