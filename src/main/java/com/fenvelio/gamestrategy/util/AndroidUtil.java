/*
 * Static device checks: whether external storage is mounted, whether it has at least 1 MiB free,
 * and the Meizu SmartBar height read from a system dimen resource.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * 存储卡状态和魅族 SmartBar 高度。
 */
public class AndroidUtil {

	public static boolean isSdcardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储卡剩余空间不少于 1MB。
	 */
	public static boolean isSdcardAvailable() {
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// 1024 * 1024 is 1,048,576 bytes; any StatFs failure, such as a missing storage path,
			// counts as not available.
			return stat.getAvailableBytes() >= 1024 * 1024;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 魅族手机底部 SmartBar 的高度，其他手机为 0。
	 */
	public static int getSmartBarHeight(Context context) {
		if (!"Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
			return 0;
		}
		// getIdentifier returns 0 when the framework has no such dimen, so a Meizu without it also
		// gets 0.
		int id = context.getResources().getIdentifier("mz_action_button_min_height", "dimen", "android");
		return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
	}
}
