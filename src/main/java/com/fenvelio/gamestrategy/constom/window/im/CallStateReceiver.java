/*
 * Relays two call broadcasts to one FloatSendMessageView: CALL_PHONE_END hides its calling banner
 * if it exists, and CALL_PHONE_TIME posts a message to the view's timeHandler.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

/**
 * 广播接收器
 */
class CallStateReceiver extends BroadcastReceiver {
	final FloatSendMessageView sendView;

	CallStateReceiver(FloatSendMessageView view) {
		this.sendView = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("CALL_PHONE_END".equals(action)) {
			// 结束通话
			if(sendView.callingLayout != null){
				sendView.callingLayout.setVisibility(View.GONE);
			}
		} else if ("CALL_PHONE_TIME".equals(action)) {
			Message msg = new Message();
			// What 100 is the only case SendCallTimeHandler handles, and the message carries no
			// time of its own.
			msg.what = 100;
			sendView.timeHandler.sendMessage(msg);
		}

	}
}
