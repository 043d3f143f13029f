/*
 * Redraws FloatSendMessageView's call timer on the handler's thread when CallStateReceiver posts
 * message 100, formatting GlobalApplication.tickCount rather than anything carried in the message.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.os.Handler;
import android.os.Message;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

class SendCallTimeHandler extends Handler {
	final FloatSendMessageView sendView;

	SendCallTimeHandler(FloatSendMessageView view) {
		this.sendView = view;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			sendView.callTimeText.setText(CommonUtility.formatterSecond(GlobalApplication.tickCount));
		
		}
	}
}
