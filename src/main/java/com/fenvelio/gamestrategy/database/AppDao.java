/*
 * Process-wide holder that takes the shared StrategyDbHelper on the first init call; later init
 * calls do nothing.
 */
package com.fenvelio.gamestrategy.database;

import android.content.Context;

/**
 * 应用启动时取得共用的 StrategyDbHelper；先调用 init。
 */
public final class AppDao {
	private static AppDao instance = null;
	private StrategyDbHelper dbHelper = null;

	private AppDao(Context context) {
		// The helper is given the application context rather than the caller's own context.
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new AppDao(context);
		}
	}
}
