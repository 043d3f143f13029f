package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadTask;

/**
 * 下载中一行的操作：勾选框暂停/继续，删除按钮弹出确认框；确认框的取消（原在下载的任务继续）与删除。
 */
class DownloadActionClickListener implements View.OnClickListener {
	final DownloadingAdapter adapter;
	final DownloadTask task;
	final DownloadingHolder holder;

	DownloadActionClickListener(DownloadingAdapter adapter, DownloadTask task, DownloadingHolder holder) {
		this.adapter = adapter;
		this.task = task;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadmanager_ing_cb_delete:
			// 点击后勾选框已切换：勾选为继续，取消勾选为暂停
			if (holder.checkBox.isChecked()) {
				GlobalApplication.downloadHelper.resumeTask(task);
			} else {
				GlobalApplication.downloadHelper.pauseTask(task);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.downloadmanager_ing_del_but:
			adapter.showDeleteDialog(task, holder);
			break;
		case R.id.btn_common_dialog_positive:
			adapter.dialog.dismiss();
			if (holder.checkBox.isChecked()) {
				GlobalApplication.downloadHelper.resumeTask(task);
			}
			break;
		case R.id.btn_common_dialog_negative:
			adapter.dialog.dismiss();
			GlobalApplication.downloadHelper.deleteTask(task);
			adapter.tasks.remove(task);
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
