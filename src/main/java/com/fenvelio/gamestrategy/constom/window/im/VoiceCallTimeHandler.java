/*
 * Writes the already formatted call time carried in msg.obj into FloatSingleVoiceView's status
 * text when a CALL_TIME message arrives; other what values are ignored.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.os.Handler;
import android.os.Message;

class VoiceCallTimeHandler extends Handler {
	public static final int CALL_TIME = 100;
	final FloatSingleVoiceView voiceView;

	VoiceCallTimeHandler(FloatSingleVoiceView view) {
		this.voiceView = view;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case CALL_TIME:
				voiceView.statusText.setText("" + message.obj.toString());
				break;
				
		
		}
	}
}
