/*
 * Holds a static context set by init and reports which package is in front. It tries the top
 * running task first and the first foreground process second.
 */
package com.fenvelio.gamestrategy.task;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 前台状态：isForeground 为本应用的界面是否在前台（BaseActivity 维护），
 * getTopPackageName 为前台应用的包名。
 */
public class AppState {

	public static boolean isForeground = false;

	private static Context context;

	static void init(Context context) {
		// Uses the context itself when it has no application context. Before init runs,
		// getTopPackageName returns "".
		AppState.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 前台应用的包名，取不到时为 ""。
	 */
	public static String getTopPackageName() {
		if (context == null) {
			return "";
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			// getRunningTasks(1) returns at most the topmost task. A null or empty result, or a
			// missing topActivity, falls through to the process list.
			if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
				return tasks.get(0).topActivity.getPackageName();
			}
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					// The first process marked IMPORTANCE_FOREGROUND that has a non-empty package
					// list wins, and its first package is returned.
					if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& info.pkgList != null && info.pkgList.length > 0) {
						return info.pkgList[0];
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the lookup with "".
			e.printStackTrace();
		}
		return "";
	}
}
