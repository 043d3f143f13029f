package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;

/**
 * 消息回执（message/ack）：msgId 消息id，type 回执类型（"2" 已读）。
 */
public class MessageAckTask extends RequestTask<Body> {

	public MessageAckTask(Context context, View loadingView, boolean showLoadingView, String msgId, String type) {
		super(context, loadingView, showLoadingView, "message/ack", Body.class);
		param("msgId", msgId);
		param("type", type);
	}
}
