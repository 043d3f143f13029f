/*
 * Uploads every file in CrashHandler's crash folder, one FileUpload per file tagged "crash"; a
 * file is deleted only when its upload reports success, so failed ones remain for a later call.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;

import java.io.File;

/**
 * 上传 CrashHandler 留下的崩溃日志（upload/file，类型 crash），上传成功的删除。
 */
public class CrashSend {

	private final Context context;

	public CrashSend(Context context) {
		this.context = context;
	}

	public void sendCrashlogs() {
		File[] logs = CrashHandler.crashDir(context).listFiles();
		// listFiles returns null when the folder does not exist, which is the case until
		// CrashHandler first writes a log.
		if (logs == null) {
			return;
		}
		for (final File log : logs) {
			new FileUpload(log.getPath(), new FileUpload.IUploadLinstener() {
				@Override
				public void onFail(String reason) {
					BDebug.d("CrashSend", reason);
				}

				@Override
				public void onSuccess(String result) {
					log.delete();
				}
			}, "crash").start();
		}
	}
}
