package com.fenvelio.gamestrategy.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：删去应用缓存目录（内部和外部）下的全部文件。
 */
public class GameUtils {

	public static boolean clearCache(Context context) {
		boolean ok = deleteChildren(context.getCacheDir());
		File external = context.getExternalCacheDir();
		if (external != null) {
			ok &= deleteChildren(external);
		}
		return ok;
	}

	private static boolean deleteChildren(File dir) {
		boolean ok = true;
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return ok;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				ok &= deleteChildren(f);
			}
			ok &= f.delete();
		}
		return ok;
	}
}
