/*
 * Android service that creates the shared DownloadManager and forwards download requests carried
 * in its start intent. onCreate builds the manager only while the static field is still null, so
 * within one process only the first onCreate builds it. onStartCommand then passes the url, name,
 * logo and package extras to CommonUtility.addTask together with that manager.
 */
package com.fenvelio.gamestrategy.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 下载服务：建立下载管理（GlobalApplication.downloadHelper），读出保存的任务并继续等待中的下载；
 * 带下载地址启动时加入该下载。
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

	/**
	 * 带下载地址（CommonUtility.addTask / directDown 在下载管理建立前）时加入下载。
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart can deliver a null intent, so it is checked before its extras are
		// read.
		if (intent != null && intent.getStringExtra("url") != null) {
			CommonUtility.addTask(intent.getStringExtra("url"), intent.getStringExtra("appName"), this,
					intent.getStringExtra("logoUrl"), 0, intent.getStringExtra("pkg"),
					GlobalApplication.downloadHelper);
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
