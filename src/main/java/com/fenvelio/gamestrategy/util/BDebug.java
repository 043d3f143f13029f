/*
 * Forwards debug messages to Android's Log.d with the given tag.
 */
package com.fenvelio.gamestrategy.util;

import android.util.Log;

/**
 * 调试日志。
 */
public class BDebug {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
