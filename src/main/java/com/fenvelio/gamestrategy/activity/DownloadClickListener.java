/*
 * Starts a download for the game on the intro page. It refuses when there is no package. Otherwise
 * it queues the download URL under the first package name and records download data for the game
 * id. It then finds the queued task by package name and switches the download bar to state 1.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 下载栏的“下载”：以游戏的第一个包名加入下载任务，记下该任务（页面的 downloadTask），进度由下载广播回到页面。
 */
class DownloadClickListener implements View.OnClickListener {

	private final GameIntroduceActivity fragment;

	DownloadClickListener(GameIntroduceActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Without a package name there is nothing to match a task against, so it shows a
		// no-address toast instead.
		if (fragment.gameInfo == null || fragment.gameInfo.getPkgs() == null || fragment.gameInfo.getPkgs().isEmpty()) {
			CommonUtility.showToast(fragment.getActivity(), fragment.getString(R.string.no_download_address));
			return;
		}
		String pkg = fragment.gameInfo.getPkgs().get(0).getPkg();
		CommonUtility.addTask(fragment.gameInfo.getDownUrl(), fragment.gameInfo.getAppName(), fragment.getActivity(),
				fragment.gameInfo.getLogoUrl(), 0, pkg, GlobalApplication.downloadHelper);
		CommonUtility.setDownData(fragment.getActivity(), fragment.gameId, "", "");
		// 下载栏的状态回调、暂停和删除都用这个任务（同 updateDownloadButton 按包名从任务列表取）
		for (DownloadTask task : GlobalApplication.downloadTasks) {
			if (pkg.equals(task.getPackageName())) {
				fragment.downloadTask = task;
				fragment.downloadState = 1;
				fragment.updateDownloadView(0, 1, 0);
			}
		}
	}
}
