/*
 * Mutable progress record for one byte range of a task. A BlockRunner thread grows downloadedSize,
 * and DownloadStore saves it so the range can resume from startPos + downloadedSize.
 */
package com.fenvelio.gamestrategy.download;

/**
 * 下载任务的一段：文件中 [startPos, endPos] 的字节，已下载 downloadedSize 字节。endPos 为 -1 表示整个文件从头重新下载。
 */
public class DownloadBlock {
	private DownloadTask task;
	private long startPos;
	private long endPos;
	private long downloadedSize;

	public DownloadBlock(DownloadTask task, long startPos, long endPos, long downloadedSize) {
		this.task = task;
		this.startPos = startPos;
		this.endPos = endPos;
		this.downloadedSize = downloadedSize;
	}

	public DownloadTask getTask() {
		return task;
	}

	public long getStartPos() {
		return startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public boolean isFinished() {
		// Example: a block with start 100 and end 199 is finished once downloadedSize reaches 100
		// (200 > 199), not at 99. A negative endPos never counts as finished.
		return endPos >= 0 && startPos + downloadedSize > endPos;
	}
}
