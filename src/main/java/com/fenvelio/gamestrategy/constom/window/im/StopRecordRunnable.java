/*
 * Stops FloatGroupSendView's recording after a 500 ms pause. It then deletes the file if
 * recordCancelled is set; otherwise an interval of 1000 ms or less shows a too-short toast and
 * anything longer is sent.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.os.Environment;

import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.File;

class StopRecordRunnable implements Runnable {
	final FloatGroupSendView view;

	StopRecordRunnable(FloatGroupSendView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		view.audioRecord.stopRecord();
		if (view.recordCancelled) {
			// The path is the app's external alarms directory plus audioFileName and ".amr", so
			// "v1" gives ".../v1.amr".
			File file = new File(view.context.getExternalFilesDir(
					Environment.DIRECTORY_ALARMS).getPath()
					+ "/" + view.audioFileName + ".amr");
			file.delete();
		} else {
			if (view.audioRecord.getInteval() <= 1000) {
				CommonUtility.showToast(view.context, "录音时间太短");
			} else {
				view.sendVoice();
			}
		}
	}
}
