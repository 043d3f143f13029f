/*
 * Keeps one IAlarm per key. For a positive time, it posts a main-looper Runnable that calls
 * onAlarmTiming. Pending Runnables are kept per key so that removal can cancel them.
 */
package com.fenvelio.gamestrategy.alarm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记打开的界面（IAlarm）；time 大于 0 时到该时刻（毫秒）回调 onAlarmTiming。
 * finishActivity 关闭以该名称登记的界面。
 */
public class AlarmScheduler {
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Map<String, IAlarm> alarms = new HashMap<String, IAlarm>();
	private Map<String, Runnable> timings = new HashMap<String, Runnable>();

	public AlarmScheduler(Context context) {
		this.context = context;
	}

	public void addAlarm(String key, long time, final IAlarm alarm) {
		// Re-adding a key cancels its earlier timer first, so at most one callback per key is
		// pending.
		removeAlarm(key);
		alarms.put(key, alarm);
		if (time > 0) {
			Runnable timing = new Runnable() {
				@Override
				public void run() {
					alarm.onAlarmTiming();
				}
			};
			timings.put(key, timing);
			// time is an absolute epoch time in milliseconds. time = now + 5000 gives a 5000 ms
			// delay. A past time clamps to 0 and runs on the next loop turn.
			handler.postDelayed(timing, Math.max(0, time - System.currentTimeMillis()));
		}
	}

	public void removeAlarm(String key) {
		alarms.remove(key);
		Runnable timing = timings.remove(key);
		if (timing != null) {
			handler.removeCallbacks(timing);
		}
	}

	public void finishActivity(String key) {
		// Read before removeAlarm drops the entry. Only a registrant that is an Activity gets
		// finished.
		IAlarm alarm = alarms.get(key);
		removeAlarm(key);
		if (alarm instanceof Activity) {
			((Activity) alarm).finish();
		}
	}
}
