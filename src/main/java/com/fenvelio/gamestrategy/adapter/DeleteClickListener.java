package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadTask;

/**
 * 下载完成一行的删除按钮：删除任务和文件，移出列表。
 */
class DeleteClickListener implements View.OnClickListener {
	final DownloadCompletedAdapter adapter;
	final DownloadTask download;

	DeleteClickListener(DownloadCompletedAdapter adapter, DownloadTask download) {
		this.adapter = adapter;
		this.download = download;
	}

	@Override
	public void onClick(View v) {
		if (GlobalApplication.downloadHelper != null) {
			GlobalApplication.downloadHelper.deleteTask(download);
		}
		adapter.downloads.remove(download);
		adapter.notifyDataSetChanged();
	}
}
