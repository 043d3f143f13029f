/*
 * Acknowledges a pushed message by posting msgId and type to message/ack; the reply is a plain
 * Body that is seen only if the caller overrides onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;

/**
 * 回执一条推送消息已读（message/ack）：msgId 消息编号，type 回执类型。
 */
public class MessageAckTask extends RequestTask<Body> {

	public MessageAckTask(Context context, View loadingView, boolean showLoadingView, String msgId, String type) {
		super(context, loadingView, showLoadingView, "message/ack", Body.class);
		param("msgId", msgId);
		param("type", type);
	}
}
