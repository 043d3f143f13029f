/*
 * Callback interface for download lifecycle events; each call names the task by its package name,
 * and only the processing call also carries byte counts and speed.
 */
package com.fenvelio.gamestrategy.download;

/**
 * 下载状态变化的监听：参数为任务的包名，由 DownChangeReceiver 在主线程回调。
 */
public interface DownChangeListener {

	void onDownCreat(String packageName);

	void onDownWait(String packageName);

	void onDownConnect(String packageName);

	void onDownStart(String packageName);

	/** progress 已下载字节数，maxProgress 总字节数，speed 每秒字节数 */
	void onDownProcessing(String packageName, long progress, long maxProgress, long speed);

	void onDownPause(String packageName);

	void onDownFailed(String packageName);

	void onDownSuccess(String packageName);

	void onDownDelete(String packageName);

	void onInstallSuccess(String packageName);
}
