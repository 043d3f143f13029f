/*
 * Queues a download for one package entry when its button is clicked, or shows a no-address toast
 * when the entry lists no packages.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

class GameCategoryDownloadListener implements View.OnClickListener {
	final GameCategorydapter adapter;
	final InstalledPkgs pkgs;

	GameCategoryDownloadListener(final GameCategorydapter adapter, final InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		if (pkgs.getPkgs() != null && pkgs.getPkgs().size() > 0) {
			// Only the first listed package name is handed to addTask, together with the shared
			// downloadHelper.
			CommonUtility.addTask(pkgs.getDownUrl(), pkgs.getAppName(), adapter.context, pkgs.getLogoUrl(), 0, pkgs.getPkgs().get(0).getPkg(),
					GlobalApplication.downloadHelper);
			// Writes key 4 with value 13 into the shared sortOrderMap, the same pair the game
			// list's download listener writes.
			GlobalApplication.sortOrderMap.put(4, 13);
			CommonUtility.setDownData(adapter.context, pkgs.getGid(), "", "");
		} else {
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.no_download_address));
		}
	}
}
