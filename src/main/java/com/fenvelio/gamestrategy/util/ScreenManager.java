/*
 * Keeps a process-wide list of open activities so groups of them can be finished at once. Callers
 * register and unregister each activity, and the two bulk methods finish the matching ones and
 * drop them from the list.
 */
package com.fenvelio.gamestrategy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打开着的界面（BaseActivity 创建时加入、销毁时移除），用于退出登录、退出程序时关闭界面。
 */
public class ScreenManager {

	private static ScreenManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// Duplicates are skipped, so an activity pushed twice still needs only one pop.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭除 cls 类以外的全部界面，cls 为 null 时全部关闭。
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		// Iterates over a copy because matching entries are removed from the live list inside the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Exact class equality, so a subclass of cls is still finished.
			if (cls == null || !cls.equals(activity.getClass())) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 关闭类名（不含包名）为 names 之一的界面。
	 */
	public void popAllActivitys(String... names) {
		List<String> list = Arrays.asList(names);
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Compared by simple name only, e.g. "LoginActivity" matches a class of that name in
			// any package.
			if (list.contains(activity.getClass().getSimpleName())) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}
}
