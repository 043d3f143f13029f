/*
 * Works through one static file under the cache directory: init fixes its path, testShot
 * overwrites it by running screencap as a child process, and GetLocalOrNetBitmap decodes whatever
 * the last run left. Nothing is captured until init has been called.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 截取整个屏幕(悬浮窗里用)：用系统的screencap命令把屏幕存成PNG，再读成Bitmap。
 * 顺序：init → testShot → GetLocalOrNetBitmap；截不到时返回null。
 */
public class Screenshot {

	/** 截图文件 */
	private static File shotFile;

	public static void init(Context context) {
		File dir = new File(context.getCacheDir(), "screen");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		shotFile = new File(dir, "screenshot.png");
	}

	/**
	 * 截屏到文件，最多等5秒。
	 */
	public static void testShot() {
		if (shotFile == null) {
			return;
		}
		// The old image goes first, so a failed or timed-out capture leaves no stale picture to
		// decode.
		shotFile.delete();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(
					new String[] { "screencap", "-p", shotFile.getAbsolutePath() });
			long deadline = System.currentTimeMillis() + 5000;
			// Polls every 50 ms: exitValue throws while the process is still running and returns
			// once it has ended.
			while (System.currentTimeMillis() < deadline) {
				try {
					process.exitValue();
					break;
				} catch (IllegalThreadStateException e) {
					Thread.sleep(50);
				}
			}
		} catch (Exception e) {
			// 系统没有screencap或无权执行
			e.printStackTrace();
		} finally {
			if (process != null) {
				// Runs on every path, so a capture still going after 5 seconds is killed.
				process.destroy();
			}
		}
	}

	/** 读出截图，没有截图时返回null */
	public static Bitmap GetLocalOrNetBitmap() {
		if (shotFile == null || !shotFile.exists() || shotFile.length() == 0) {
			return null;
		}
		return BitmapFactory.decodeFile(shotFile.getAbsolutePath());
	}
}
