/*
 * Handles three broadcast actions. Download status changes are decoded into calls on the single
 * static listener. Task requests look up a DownloadTask by uuid and resume or delete it.
 * Package-added events mark the package installed and reload the installed games. The download
 * manager comes from GlobalApplication.downloadHelper and may be null; only the task and install
 * branches use it, and each checks it first. Any other action is ignored.
 */
package com.fenvelio.gamestrategy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.download.DownloadManager;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 下载状态广播（DownloadManager.ACTION_DOWN_CHANGE）转给当前界面的监听；界面发出的开始/删除请求
 * （DownloadManagerActivity.broadcastAction，flag 为 start 或 delete，按 uuid 找任务）交给下载管理；
 * 包安装完成时记为已安装并重新读出本机游戏列表。监听只有一个：最近显示（onResume）的界面。
 */
public class DownChangeReceiver extends BroadcastReceiver {
	// 与 DownloadManagerActivity.broadcastAction 相同
	private static final String TASK_ACTION = "BROAD_CAST_ACTION";
	/**
	 * Each assignment replaces the previous listener; while it is null, status events are dropped.
	 */
	public static DownChangeListener downChangeListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DownloadManager manager = GlobalApplication.downloadHelper;
		if (DownloadManager.ACTION_DOWN_CHANGE.equals(action)) {
			dispatch(intent);
		} else if (TASK_ACTION.equals(action)) {
			// A null manager, an unknown uuid, or a flag other than start or delete makes the
			// request do nothing.
			if (manager != null) {
				DownloadTask task = manager.getTaskByUuid(intent.getStringExtra("uuid"));
				if (task != null) {
					if ("start".equals(intent.getStringExtra("flag"))) {
						manager.resumeTask(task);
					} else if ("delete".equals(intent.getStringExtra("flag"))) {
						manager.deleteTask(task);
					}
				}
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && intent.getData() != null) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (manager != null) {
				// The second argument is the deleteInstalledPkg preference, read as true when it
				// was never set.
				manager.installed(packageName,
						PreferenceUtils.getBooleanValue("deleteInstalledPkg", true));
			}
			// 重新读出本机游戏列表，列表里该游戏显示为“打开”
			TaskManager.getInstance().loadInstalledPkgs(context);
			// The listener hears of the install only after the installed list has been reloaded.
			if (downChangeListener != null) {
				downChangeListener.onInstallSuccess(packageName);
			}
		}
	}

	private void dispatch(Intent intent) {
		// Read into a local once, so every branch below calls the same listener even if the static
		// field is reassigned meanwhile.
		DownChangeListener listener = downChangeListener;
		if (listener == null) {
			return;
		}
		String packageName = intent.getStringExtra("packageName");
		String event = intent.getStringExtra("event");
		// Events are matched with equals on the constant, so a null or unknown event falls through
		// every branch and calls nothing.
		if (DownloadManager.EVENT_CREATE.equals(event)) {
			listener.onDownCreat(packageName);
		} else if (DownloadManager.EVENT_WAIT.equals(event)) {
			listener.onDownWait(packageName);
		} else if (DownloadManager.EVENT_CONNECT.equals(event)) {
			listener.onDownConnect(packageName);
		} else if (DownloadManager.EVENT_START.equals(event)) {
			listener.onDownStart(packageName);
		} else if (DownloadManager.EVENT_PROCESSING.equals(event)) {
			// Missing progress, total or speed extras arrive as 0.
			listener.onDownProcessing(packageName, intent.getLongExtra("progress", 0),
					intent.getLongExtra("total", 0), intent.getLongExtra("speed", 0));
		} else if (DownloadManager.EVENT_PAUSE.equals(event)) {
			listener.onDownPause(packageName);
		} else if (DownloadManager.EVENT_FAILED.equals(event)) {
			listener.onDownFailed(packageName);
		} else if (DownloadManager.EVENT_SUCCESS.equals(event)) {
			listener.onDownSuccess(packageName);
		} else if (DownloadManager.EVENT_DELETE.equals(event)) {
			listener.onDownDelete(packageName);
		}
	}
}
