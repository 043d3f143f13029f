/*
 * Hides FloatGroupSendView's voice chat layout when a CALL_PHONE_END broadcast arrives; other
 * actions are ignored, and so is a layout that is still null.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class GroupSendCallEndReceiver extends BroadcastReceiver {
	final FloatGroupSendView view;

	GroupSendCallEndReceiver(FloatGroupSendView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("CALL_PHONE_END".equals(action) && view.voiceChatLayout != null) {
			view.voiceChatLayout.setVisibility(View.GONE);
		}
	}
}
