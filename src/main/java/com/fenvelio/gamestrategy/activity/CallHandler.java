/*
 * Message 100 clears and hides the group voice screen's tip text; other codes are ignored.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 群语音界面：100 隐藏成员进出的提示（提示显示 2 秒后发出）。
 */
class CallHandler extends Handler {
	final GroupVoiceChatActivity activity;

	CallHandler(GroupVoiceChatActivity activity) {
		// Bound to the main looper, so the view updates run on the UI thread whichever thread
		// creates it.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			activity.tipText.setText("");
			activity.tipText.setVisibility(View.GONE);
		}
	}
}
