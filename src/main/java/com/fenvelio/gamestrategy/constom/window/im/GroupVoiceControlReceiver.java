/*
 * Drives FloatGroupVoiceView from broadcasts during a group voice call, branching on the intent
 * action. CALL_PHONE_END hangs up the call in GroupVoiceChatActivity.callId, turns off the speaker
 * and ring-back tone, and closes the voice window. HANDS_FREE_BTN and QUIET_BTN toggle
 * speakerphone and microphone mute. Each toggle reads the prior state from an intent extra and
 * sets the opposite, so the view flag, the audio setting and the check box stay in step.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

class GroupVoiceControlReceiver extends BroadcastReceiver {
	final FloatGroupVoiceView view;

	GroupVoiceControlReceiver(FloatGroupVoiceView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The call is hung up and its audio reset before GROUP_VOICE_VIEW is removed.
		if("CALL_PHONE_END".equals(action)) {
			view.telephone.hangUp(GroupVoiceChatActivity.callId);
			view.telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, false);
			view.telephone.stopRingBackTone();
			SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.GROUP_VOICE_VIEW, true, false);
		} else if("HANDS_FREE_BTN".equals(action)) {
			// The extra carries the state before the click and defaults to false, so a missing
			// extra turns hands-free on.
			boolean isFree = intent.getBooleanExtra("isFree", false);
			if(isFree) {
				view.isHandsFree = false ;
				BDebug.d("voice", "当前为true点击后应为关闭免提");
				view.telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, false);
				view.handsFreeBox.setChecked(false);
			} else {
				view.isHandsFree = true ;
				BDebug.d("voice", "当前为false点击后应为开启免提");
				view.telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, true);
				view.handsFreeBox.setChecked(true);
			}
		} else if("QUIET_BTN".equals(action)) {
			// Same scheme as isFree: true unmutes the microphone, while false or absent mutes it
			// through the system AudioManager.
			boolean isQuit = intent.getBooleanExtra("isQuit", false);
			if(isQuit) {
				view.isQuiet = false ;
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMicrophoneMute(false);
				view.quietBox.setChecked(false);
			} else {
				view.isQuiet = true ;
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMicrophoneMute(true);
				view.quietBox.setChecked(true);
			}
		}
	}
}
