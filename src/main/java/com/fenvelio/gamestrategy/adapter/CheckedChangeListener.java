package com.fenvelio.gamestrategy.adapter;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.download.DownloadTask;

/**
 * 编辑模式下一行的勾选：选中的包名记入 DownloadManagerActivity.selectedPackages。
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadCompletedAdapter adapter;
	final DownloadTask download;

	CheckedChangeListener(DownloadCompletedAdapter adapter, DownloadTask download) {
		this.adapter = adapter;
		this.download = download;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			DownloadManagerActivity.selectedPackages.put(download.getPackageName(), true);
		} else {
			DownloadManagerActivity.selectedPackages.remove(download.getPackageName());
		}
		adapter.refreshSelection();
	}
}
