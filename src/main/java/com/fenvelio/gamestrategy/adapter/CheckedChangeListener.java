package com.fenvelio.gamestrategy.adapter;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.download.DownloadTask;

/**
 * 编辑模式下已下载行的勾选框：按包名记入或移出 selectedPackages，再刷新选中数。
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadCompletedAdapter adapter;
	final DownloadTask download;

	CheckedChangeListener(final DownloadCompletedAdapter adapter, final DownloadTask download) {
		this.adapter = adapter;
		this.download = download;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 只在编辑模式下改选择
		if (!DownloadManagerActivity.editMode) {
			return;
		}
		if (isChecked) {
			DownloadManagerActivity.selectedPackages.put(download.getPackageName(), true);
		} else {
			DownloadManagerActivity.selectedPackages.remove(download.getPackageName());
		}
		adapter.refreshSelection();
	}
}
