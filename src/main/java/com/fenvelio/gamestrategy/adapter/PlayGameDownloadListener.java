/*
 * Queues a download of a player's game using its download URL, name and logo, with the first
 * package name as the package. A null or empty package list shows the no-download-address toast
 * instead.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 玩家在玩的游戏：下载按钮，用第一个包名建下载任务。
 */
class PlayGameDownloadListener implements View.OnClickListener {
	final PersonPlayGameAdapter adapter;
	final InstalledPkgs pkgs;

	PlayGameDownloadListener(final PersonPlayGameAdapter adapter, final InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		if (pkgs.getPkgs() != null && pkgs.getPkgs().size() > 0) {
			// For example packages [a.b, c.d] use a.b; the 0 argument and the shared
			// downloadHelper are passed unchanged to CommonUtility.addTask.
			CommonUtility.addTask(pkgs.getDownUrl(), pkgs.getAppName(), adapter.context, pkgs.getLogoUrl(), 0,
					pkgs.getPkgs().get(0).getPkg(), GlobalApplication.downloadHelper);
		} else {
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.no_download_address));
		}
	}
}
