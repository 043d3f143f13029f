/*
 * Process-wide uncaught-exception hook. init records the crash folder and the handler installed
 * before it, then installs this singleton. On a crash the stack trace is written to a timestamped
 * file, and the previous handler, if any, still runs.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 崩溃收集：未捕获的异常写入 files/crash/ 下的日志，下次启动由 CrashSend 上传，然后交给系统原来的处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private File crashDir;

	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot create two.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// crashDir is set before the handler is installed, because uncaughtException writes into
		// it.
		crashDir = crashDir(context);
		// 再次 init（同一进程里又一次启动）时默认处理已是自己：保留原来的，免得交给自己无限循环
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	static File crashDir(Context context) {
		return new File(context.getFilesDir(), "crash");
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			crashDir.mkdirs();
			// Writes one file per crash, named crash-<millis>.log; a write failure is only printed
			// so the previous handler is still reached.
			PrintStream out = new PrintStream(new FileOutputStream(new File(crashDir, "crash-" + System.currentTimeMillis() + ".log")));
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
