/*
 * Starts the installed app for one package entry; if launching throws, the entry is reset to flag
 * 0, its row is redrawn and a retry toast is shown.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.CommonUtility;

class GameCategoryLaunchListener implements View.OnClickListener {
	final GameCategorydapter adapter;
	final InstalledPkgs pkgs;
	final GameCategoryViewHolder holder;

	GameCategoryLaunchListener(final GameCategorydapter adapter, final InstalledPkgs pkgs, final GameCategoryViewHolder holder) {
		this.adapter = adapter;
		this.pkgs = pkgs;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		try {
			// The package to launch comes from the adapter's findInstalledPkgName; any exception
			// from the lookup or the start goes to the reset path.
			Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(adapter.findInstalledPkgName(pkgs));
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			pkgs.setFlag(0);
			adapter.updateDownloadState(pkgs, holder);
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.open_fail_redownload));
		}
	}
}
