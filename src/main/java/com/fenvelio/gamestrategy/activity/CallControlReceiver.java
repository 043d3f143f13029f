/*
 * Handles group voice chat broadcasts. Ending hangs up the conference call, turns the speaker off,
 * stops the ringback tone, clears the shared in-call flags and group id, then closes the screen.
 * Mute and speaker invert their extra and apply it.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * 群语音界面的广播：结束（挂断会议的呼叫并关闭界面）、静音、免提。
 * 静音和免提的 extra 是点击前的状态，收到后取反。
 */
class CallControlReceiver extends BroadcastReceiver {
	final GroupVoiceChatActivity activity;

	CallControlReceiver(GroupVoiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("CALL_PHONE_END".equals(action)) {
			activity.telephone.hangUp(GroupVoiceChatActivity.callId);
			activity.telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, false);
			activity.telephone.stopRingBackTone();
			// These statics are reset before finish, so once the screen closes the shared state
			// shows no call in progress.
			GroupVoiceChatActivity.inVoiceChat = false;
			TelephoneCallActivity.isRunning = false;
			GroupVoiceChatActivity.groupId = "";
			activity.finish();
		} else if ("QUIET_BTN".equals(action)) {
			activity.isQuiet = !intent.getBooleanExtra("isQuit", false);
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMicrophoneMute(activity.isQuiet);
			activity.quietCheckBox.setChecked(activity.isQuiet);
		} else if ("HANDS_FREE_BTN".equals(action)) {
			activity.isHandsFree = !intent.getBooleanExtra("isFree", false);
			// The speaker setting goes to the conference call through its static callId.
			activity.telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, activity.isHandsFree);
			activity.handsFreeCheckBox.setChecked(activity.isHandsFree);
		}
	}
}
