/*
 * Serves both a one-to-one chat and a group chat. Each constructor sets exactly one activity
 * field, and run branches on whether chatActivity is non-null. Both branches do the same steps
 * with their own activity's recorder, cancel flag and send method.
 */
package com.fenvelio.gamestrategy.activity;

import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 松开“按住说话”后（在主线程里排在触摸事件之后）：停止录音，未取消且不短于一秒时发送语音。
 */
class RecordFinishRunnable implements Runnable {

	private ChatDetailListActivity chatActivity;

	private GroupChatDetailListActivity groupActivity;

	RecordFinishRunnable(ChatDetailListActivity activity) {
		this.chatActivity = activity;
	}

	RecordFinishRunnable(GroupChatDetailListActivity activity) {
		this.groupActivity = activity;
	}

	@Override
	public void run() {
		if (chatActivity != null) {
			chatActivity.audioRecorder.stopRecord();
			if (!chatActivity.cancelSend) {
				// An interval under 1000 counts as shorter than one second: 850 shows the
				// too-short toast, while 1000 sends.
				if (chatActivity.audioRecorder.getInteval() < 1000) {
					CommonUtility.showToast(chatActivity, "录音时间太短");
				} else {
					chatActivity.sendVoiceMessage();
				}
			}
		} else {
			groupActivity.audioRecorder.stopRecord();
			if (!groupActivity.cancelled) {
				if (groupActivity.audioRecorder.getInteval() < 1000) {
					CommonUtility.showToast(groupActivity, "录音时间太短");
				} else {
					groupActivity.sendVoice();
				}
			}
		}
	}
}
