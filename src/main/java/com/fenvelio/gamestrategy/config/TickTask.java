/*
 * Runs on each Timer tick to advance the shared call counter and announce the new value both
 * in-process and by broadcast.
 */
package com.fenvelio.gamestrategy.config;

import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.notify.NotifyCenter;

import org.fenvavia.ngn.NgnApplication;

import java.util.TimerTask;

/**
 * 通话计时：每秒把 GlobalApplication.tickCount 加一，通知通话界面（CALL_PHONE_TIME），
 * 并发出 "CALL_PHONE_TIME" 广播给悬浮窗的通话条。
 */
class TickTask extends TimerTask {

	@Override
	public void run() {
		// The increment comes before the post, so listeners receive the new count, not the old
		// one.
		GlobalApplication.tickCount++;
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME",
				GlobalApplication.tickCount);
		Context context = NgnApplication.getContext();
		// When getContext returns null the broadcast is skipped, but the count has already
		// advanced and been posted.
		if (context != null) {
			Intent intent = new Intent("CALL_PHONE_TIME");
			// setPackage limits delivery to receivers in this app's own package.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}
}
