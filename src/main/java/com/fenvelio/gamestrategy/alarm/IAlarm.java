package com.fenvelio.gamestrategy.alarm;

/**
 * 登记到 AlarmScheduler 的界面：到时回调。
 */
public interface IAlarm {
	void onAlarmTiming();
}
