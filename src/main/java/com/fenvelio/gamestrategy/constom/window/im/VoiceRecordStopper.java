/*
 * Finishes a press-to-talk recording of FloatSendMessageView and runs from a Handler post after
 * release or cancel. It waits 500 ms and stops the recorder, then deletes the .amr file when
 * isCancel is set. Otherwise it shows a too-short toast when the recorded interval is zero or
 * less, or calls sendVoice.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.os.Environment;

import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.File;

class VoiceRecordStopper implements Runnable {
	final FloatSendMessageView sendView;

	VoiceRecordStopper(FloatSendMessageView view) {
		this.sendView = view;
	}

	@Override
	public void run() {

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		sendView.audioRecord.stopRecord();

		if (sendView.isCancel) { // 取消发送消息，删除录音文件

			File file = new File(sendView.context.getExternalFilesDir(
					Environment.DIRECTORY_ALARMS).getPath()
					+ "/"
					+ sendView.fileName + ".amr");
			// The path rebuilt here matches the one startVoiceRecord recorded to.
			file.delete();
            
		} else if (sendView.audioRecord.getInteval() <= 0) {
			CommonUtility.showToast(sendView.context, "录音时间太短");
		} else {
			sendView.sendVoice();
		}
	}
}
