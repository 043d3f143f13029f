/*
 * One listener serves four views, told apart by view id: the row's check box, the row's delete
 * button and the two buttons of the adapter's shared delete dialog. Start and delete go out as
 * broadcasts on DownloadManagerActivity.broadcastAction carrying package name, uuid and a flag,
 * while pause and resume call GlobalApplication.downloadHelper directly. holder.checkBox acts as
 * the row's run state and is read again after the dialog to decide whether to resume.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadTask;

/**
 * 下载中行的操作：勾选框暂停/继续，删除按钮弹确认框；确认框的取消按钮关框并恢复下载，确定按钮广播删除。
 */
class DownloadActionClickListener implements View.OnClickListener {
	final DownloadingAdapter adapter;
	final DownloadTask task;
	final DownloadingHolder holder;

	DownloadActionClickListener(final DownloadingAdapter adapter, final DownloadTask task, final DownloadingHolder holder) {
		this.adapter = adapter;
		this.task = task;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Any id not listed falls through and does nothing.
		switch (v.getId()) {
		case R.id.downloadmanager_ing_cb_delete:
			// 勾选框先切换再回调：勾上为继续，取消为暂停
			if (holder.checkBox.isChecked()) {
				sendAction("start");
			} else {
				GlobalApplication.downloadHelper.pauseTask(task);
			}
			break;
		case R.id.downloadmanager_ing_del_but:
			adapter.showDeleteDialog(task, holder);
			break;
		case R.id.btn_common_dialog_positive:
			adapter.dialog.dismiss();
			// 弹框时已暂停有进度的任务，取消删除时让原来在下的任务继续
			if (holder.checkBox.isChecked()) {
				GlobalApplication.downloadHelper.resumeTask(task);
			}
			break;
		case R.id.btn_common_dialog_negative:
			adapter.dialog.dismiss();
			sendAction("delete");
			break;
		}
	}

	/**
	 * Same broadcast shape as DeleteClickListener; flag is "start" or "delete" here.
	 */
	private void sendAction(String flag) {
		Intent intent = new Intent();
		intent.putExtra("packageName", task.getPackageName());
		intent.putExtra("uuid", task.getUuid());
		intent.putExtra("flag", flag);
		intent.setAction(DownloadManagerActivity.broadcastAction);
		adapter.context.sendBroadcast(intent);
	}
}
