/*
 * Holds the state of one download, shared between the main thread, which changes state and flags,
 * and download threads, which add bytes and watch running. It carries the identity DownloadStore
 * uses (uuid and row id), the target file, the sizes and the block list that BlockRunner threads
 * update. It overrides no equals or hashCode, so list lookups and the runners map match only the
 * same instance.
 */
package com.fenvelio.gamestrategy.download;

import java.io.File;
import java.util.ArrayList;

/**
 * 一个下载任务（一个游戏的 APK）。state 与列表的按钮状态一致：0 未下载，1 等待，2 下载中，3 已完成（待安装），
 * 4 已安装，5 暂停，7 失败。
 */
public class DownloadTask {
	public static final int STATE_NONE = 0;
	public static final int STATE_WAIT = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_FINISHED = 3;
	public static final int STATE_INSTALLED = 4;
	public static final int STATE_PAUSE = 5;
	public static final int STATE_FAILED = 7;

	/**
	 * Row id set by DownloadStore on first insert or on load; 0 until then.
	 */
	private int taskId;
	/**
	 * Key that DownloadStore updates and deletes by.
	 */
	private String uuid;
	private String downloadUrl;
	private String directory;
	private String fileName;
	private String iconUrl;
	private String packageName;
	private long totalSize;
	/**
	 * Sum over all blocks, grown from several block threads at once.
	 */
	private long downloadedSize;
	private int threadSize;
	private int state;
	private boolean finished;
	private boolean failed;
	/**
	 * Keeps schedule and getNextTask from restarting the task until resumeTask clears it.
	 */
	private boolean pausedByUser;
	/**
	 * Volatile because block threads read it between reads. Clearing it pauses or deletes the
	 * task, and finish reads it to tell a pause from a failure.
	 */
	private volatile boolean running;
	private ArrayList<DownloadBlock> blocks = new ArrayList<DownloadBlock>();

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** 下载文件：directory 下的 fileName */
	public File getFile() {
		// A new File is built on each call from the current directory and fileName.
		return new File(directory, fileName);
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	/** 已下载字节数增加 count */
	synchronized void addDownloadedSize(long count) {
		// synchronized so that concurrent additions from block threads do not lose counts.
		downloadedSize += count;
	}

	public int getThreadSize() {
		return threadSize;
	}

	public void setThreadSize(int threadSize) {
		this.threadSize = threadSize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public boolean isPausedByUser() {
		return pausedByUser;
	}

	public void setPausedByUser(boolean pausedByUser) {
		this.pausedByUser = pausedByUser;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public ArrayList<DownloadBlock> getBlocks() {
		return blocks;
	}
}
