/*
 * Deletes a finished download in two halves: a broadcast with the task's package name, uuid and
 * flag "delete" goes to whatever receives DownloadManagerActivity.broadcastAction, while the row
 * is dropped from the local list at once.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.download.DownloadTask;

/**
 * 已下载行的删除按钮：广播请求下载管理删除该任务，取消其选中，并像编辑模式的清除一样把该行移出列表。
 */
class DeleteClickListener implements View.OnClickListener {
	final DownloadCompletedAdapter adapter;
	final DownloadTask download;

	DeleteClickListener(final DownloadCompletedAdapter adapter, final DownloadTask download) {
		this.adapter = adapter;
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		Intent broadcast = new Intent();
		broadcast.putExtra("packageName", download.getPackageName());
		broadcast.putExtra("uuid", download.getUuid());
		broadcast.putExtra("flag", "delete");
		broadcast.setAction(DownloadManagerActivity.broadcastAction);
		adapter.context.sendBroadcast(broadcast);
		// The shared static selection is keyed by package name, so the entry is cleared here along
		// with the row.
		DownloadManagerActivity.selectedPackages.remove(download.getPackageName());
		// Removal goes through the list's equals lookup on the task object; notifyDataSetChanged
		// then redraws without the row.
		adapter.downloads.remove(download);
		adapter.notifyDataSetChanged();
	}
}
