/*
 * Drives FloatSingleVoiceView from broadcasts during a one-to-one voice call, branching on the
 * intent action. CALL_PHONE_ANSWER starts the global ticker and rebuilds the call layout, and
 * CALL_PHONE_END closes the single voice window. HANDS_FREE_BTN toggles speakerphone for
 * TelephoneCallActivity.sessionId, and QUIET_BTN toggles microphone mute. Each toggle sets the
 * opposite of the state in the intent extra and updates the view flag and check box to match.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

class SingleVoiceControlReceiver extends BroadcastReceiver {
	final FloatSingleVoiceView view;

	SingleVoiceControlReceiver(FloatSingleVoiceView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("CALL_PHONE_ANSWER".equals(action)) {
			GlobalApplication.startTicker();
			// callType must be set before refreshCallLayout, which rebuilds the layout from it:
			// once answered, the call shows the in-call controls (hang up, mute, hands-free).
			view.callType = FloatSingleVoiceView.CALL_TYPE_OUTGOING;
			view.refreshCallLayout();
		} else if("CALL_PHONE_END".equals(action)) {
			SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.SINGLE_VOICE_VIEW, true, false);
		} else if("HANDS_FREE_BTN".equals(action)) {
			// A true isFree means speakerphone was on, so it is turned off; an absent extra counts
			// as false and turns it on.
			boolean isFree = intent.getBooleanExtra("isFree", false);
			if(isFree) {
				view.handsFreeMode = false ;
				BDebug.d("voice", "当前为true点击后应为关闭免提");
				view.telephoneTool.setSpeakerphoneOn(TelephoneCallActivity.sessionId, false);
				view.handsFreeCheck.setChecked(false);
			} else {
				view.handsFreeMode = true ;
				BDebug.d("voice", "当前为false点击后应为开启免提");
				view.telephoneTool.setSpeakerphoneOn(TelephoneCallActivity.sessionId, true);
				view.handsFreeCheck.setChecked(true);
			}
		} else if("QUIET_BTN".equals(action)) {
			// isQuit true unmutes and false or absent mutes, through the system AudioManager,
			// which sets the device's microphone mute.
			boolean isQuit = intent.getBooleanExtra("isQuit", false);
			if(isQuit) {
				view.quietMode = false ;
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMicrophoneMute(false);
				view.quietCheck.setChecked(false);
			} else {
				view.quietMode = true ;
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMicrophoneMute(true);
				view.quietCheck.setChecked(true);
			}
		}
	}
}
