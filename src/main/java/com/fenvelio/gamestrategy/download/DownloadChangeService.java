package com.fenvelio.gamestrategy.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenvelio.gamestrategy.config.GlobalApplication;

/**
 * 下载服务：建立下载管理（GlobalApplication.downloadHelper），读出保存的任务并继续等待中的下载。
 */
public class DownloadChangeService extends Service {

	/** 启动下载服务（已启动时只再执行一次 onStartCommand） */
	public static void start(Context context) {
		context.startService(new Intent(context, DownloadChangeService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (GlobalApplication.downloadHelper == null) {
			GlobalApplication.downloadHelper = new DownloadManager(getApplicationContext(),
					GlobalApplication.downloadTasks);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
