/*
 * Main-looper timer handler for the one-to-one call screen. Message 100 shows
 * GlobalApplication.tickCount as a duration on screen and in notification 3. Message 200 ends an
 * outgoing call that was never answered.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 通话界面的计时：100 每秒刷新通话时长（界面和通知栏）；200 呼出一分钟仍未接通时取消呼叫。
 */
class CallTimerHandler extends Handler {
	final TelephoneCallActivity activity;

	CallTimerHandler(TelephoneCallActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			String time = CommonUtility.formatterSecond(GlobalApplication.tickCount);
			activity.statusText.setText(time);
			if (activity.notificationView != null && activity.notificationManager != null) {
				activity.notificationView.setTextViewText(R.id.notify_bind_state_txt, time);
				// Reusing id 3 updates the same notification each tick instead of adding one.
				activity.notificationManager.notify(3, activity.notification);
			}
		} else if (msg.what == 200) {
			// tickCount still 0 means the call never connected. The cancellation goes out as a
			// CALL_PHONE_END broadcast with state 1 and time 0, the same path as hanging up.
			if (TelephoneCallActivity.isRunning && GlobalApplication.tickCount == 0) {
				CommonUtility.showToast(activity, "对方无应答");
				Intent intent = new Intent();
				intent.setAction("CALL_PHONE_END");
				intent.putExtra("state", 1);
				intent.putExtra("time", 0);
				activity.getApplicationContext().sendBroadcast(intent);
			}
		}
	}
}
