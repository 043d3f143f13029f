/*
 * Turns SIP callbacks into app events, using static flags read from the call screen and the
 * group-voice screen. Incoming calls are routed three ways. Connection and termination are
 * forwarded only for the session TelephoneCallActivity tracks, and are sent as broadcasts.
 * onTermWait and onTtcChanged do nothing.
 */
package com.fenvelio.gamestrategy.service;

import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.notify.NotifyCenter;

import org.fenvavia.call.SipBroadCastReceiver;
import org.fenvavia.call.TelephoneMediaType;
import org.fenvavia.call.TelephoneTool;

/**
 * SIP 通话事件转给界面：会议号打来的电话（群语音中）交给群语音界面接听，其他来电打开通话界面（忙时拒接）；
 * 呼出的电话接通时发 "CALL_PHONE_ANSWER"（开始计时）；对方挂断时发 "CALL_PHONE_END"（state 2）。
 */
class SipCallListener implements SipBroadCastReceiver.Sipinterface {
	final Context context;

	SipCallListener(Context context) {
		// Keeping the application context means the listener never holds the context it was
		// created with. Starting an activity from it needs FLAG_ACTIVITY_NEW_TASK, set below.
		this.context = context.getApplicationContext();
	}

	@Override
	public void onIncoming(String phoneNum, long sessionId, TelephoneMediaType mediaType) {
		// The conference account is matched only while a group voice chat is on. The sessionId is
		// posted as the data, and NotifyCenter delivers it on the main thread.
		if (GroupVoiceChatActivity.inVoiceChat && phoneNum != null && phoneNum.equals(GroupVoiceChatActivity.confAccNum)) {
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_MY_SELF", sessionId);
		} else if (TelephoneCallActivity.isRunning) {
			// A call screen is already up, so the new session is hung up instead of opening a
			// second screen.
			TelephoneTool.getInstance().hangUp(sessionId);
		} else {
			// Ringing starts here, before the call screen opens. The screen gets the session in
			// the sessionID extra.
			TelephoneTool.getInstance().startRingTone();
			Intent intent = new Intent(context, TelephoneCallActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", TelephoneCallActivity.TYPE_CALL_IN);
			intent.putExtra("phoneNum", phoneNum);
			intent.putExtra("sessionID", sessionId);
			context.startActivity(intent);
		}
	}

	@Override
	public void onConnected(String phoneNum, long sessionId, TelephoneMediaType mediaType) {
		// Incoming calls, and sessions other than the tracked one, are ignored.
		if (TelephoneCallActivity.isCallOut && sessionId == TelephoneCallActivity.sessionId) {
			Intent intent = new Intent();
			intent.setAction("CALL_PHONE_ANSWER");
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void onTermWait(String phoneNum, long sessionId, TelephoneMediaType mediaType) {
	}

	@Override
	public void onTerminated(String phoneNum, long sessionId, TelephoneMediaType mediaType, short sipCode) {
		if (TelephoneCallActivity.isRunning && !GroupVoiceChatActivity.inVoiceChat
				&& sessionId == TelephoneCallActivity.sessionId) {
			Intent intent = new Intent();
			intent.setAction("CALL_PHONE_END");
			intent.putExtra("state", 2);
			// tickCount is read before stopTicker, so the broadcast carries the count at hang-up.
			intent.putExtra("time", GlobalApplication.tickCount);
			context.sendBroadcast(intent);
			GlobalApplication.stopTicker();
		}
	}

	@Override
	public void onTtcChanged(int sessionId, int ttcType) {
	}
}
