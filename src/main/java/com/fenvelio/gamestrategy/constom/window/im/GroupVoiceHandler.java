/*
 * Handles message 100, which GroupVoiceJoinTask sends two seconds after showing a join notice, by
 * hiding and clearing view.statusText; other codes are ignored.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GroupVoiceHandler extends Handler {
	final FloatGroupVoiceView view;

	GroupVoiceHandler(FloatGroupVoiceView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			view.statusText.setVisibility(View.GONE);
			view.statusText.setText("");
			break;
		}
	}
}
