/*
 * Opens the installed app chosen by findAvailablePkg for one game row; any failure resets the
 * entry to flag 0, redraws it with bindDownloadState and shows a retry toast.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.CommonUtility;

class GameItemOpenListener implements View.OnClickListener {
	final GameAdapter adapter;
	final InstalledPkgs pkgs;
	final AppViewHolder holder;

	GameItemOpenListener(final GameAdapter adapter, final InstalledPkgs pkgs, final AppViewHolder holder) {
		this.adapter = adapter;
		this.pkgs = pkgs;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(adapter.findAvailablePkg(pkgs));
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			// The flag is reset before rebinding so the redraw shows the download state.
			pkgs.setFlag(0);
			adapter.bindDownloadState(pkgs, holder);
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.open_fail_redownload));
		}
	}
}
