/*
 * Hides the chat page's call bar on any broadcast it receives; it never checks the action, so the
 * registration filter decides what arrives.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 通话结束（"CALL_PHONE_END"）时隐藏聊天页顶部的通话条。
 */
class CallEndReceiver extends BroadcastReceiver {

	private final ChatDetailListActivity activity;

	CallEndReceiver(ChatDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.callBar.setVisibility(View.GONE);
	}
}
