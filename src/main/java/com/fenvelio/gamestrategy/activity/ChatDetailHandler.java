/*
 * Message 100 shows the chat page's call bar and writes any attached object as the elapsed call
 * time.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 聊天页的主线程 Handler：100 为通话计时通知（"CALL_PHONE_TIME"，附带已通话时长文字时显示在通话条上）。
 */
class ChatDetailHandler extends Handler {

	private final ChatDetailListActivity activity;

	ChatDetailHandler(ChatDetailListActivity activity) {
		// No looper is passed, so it uses the looper of the thread that creates it.
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			activity.callBar.setVisibility(View.VISIBLE);
			if (msg.obj != null) {
				activity.callTimeText.setText(String.valueOf(msg.obj));
			}
		}
	}
}
