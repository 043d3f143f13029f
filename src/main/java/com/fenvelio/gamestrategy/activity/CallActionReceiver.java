/*
 * Routes call-screen broadcasts to TelephoneCallActivity. Answer starts the call, and end passes
 * who hung up and the duration. The mute and speaker actions invert their extra, apply it to the
 * microphone or the call session, and sync the checkbox.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.fenvelio.gamestrategy.config.GlobalApplication;

/**
 * 通话界面的广播：接通（开始计时）、结束（state 1 本方挂断，2 对方挂断；time 通话秒数）、静音、免提。
 * 静音和免提的 extra 是点击前的状态，收到后取反。
 */
class CallActionReceiver extends BroadcastReceiver {
	final TelephoneCallActivity activity;

	CallActionReceiver(TelephoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("CALL_PHONE_ANSWER".equals(action)) {
			activity.onCallAnswered();
		} else if ("CALL_PHONE_END".equals(action)) {
			// Missing extras default to state 1 and 0 seconds.
			activity.endCall(intent.getIntExtra("state", 1), intent.getIntExtra("time", 0));
		} else if ("QUIET_BTN".equals(action)) {
			// Example: isQuit false, meaning not muted before the tap, gives isQuiet true and
			// mutes the microphone.
			activity.isQuiet = !intent.getBooleanExtra("isQuit", false);
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMicrophoneMute(activity.isQuiet);
			activity.quietCheckBox.setChecked(activity.isQuiet);
		} else if ("HANDS_FREE_BTN".equals(action)) {
			activity.isHandsFree = !intent.getBooleanExtra("isFree", false);
			activity.telephoneTool.setSpeakerphoneOn(TelephoneCallActivity.sessionId, activity.isHandsFree);
			activity.handsFreeCheckBox.setChecked(activity.isHandsFree);
		}
	}
}
