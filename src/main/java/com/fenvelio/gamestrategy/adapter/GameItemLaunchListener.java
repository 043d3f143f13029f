/*
 * Launches one game from the list. If the entry is this app itself, it opens OurGameActivity at
 * the game center URL; otherwise it starts the package's launcher intent and reports it through
 * runDownloadTask. A failed launch treats the game as gone and removes it from the list, the
 * selection map and the stored game list.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.GameListDao;
import com.fenvelio.gamestrategy.util.CommonUtility;

class GameItemLaunchListener implements View.OnClickListener {
	final GameAdapter adapter;
	final InstalledPkgs pkgs;
	final int position;

	GameItemLaunchListener(final GameAdapter adapter, final InstalledPkgs pkgs, final int i) {
		this.adapter = adapter;
		this.pkgs = pkgs;
		position = i;
	}

	@Override
	public void onClick(View v) {
		// Comparing with the running app's own package name routes this app's entry to the
		// built-in page rather than a launcher intent.
		if (adapter.context.getPackageName().equals(pkgs.getPkg())) {
			Intent intent = new Intent();
			intent.setClass(adapter.context, OurGameActivity.class);
			intent.putExtra("htmlFileUrl", adapter.context.getString(R.string.game_center_url));
			intent.putExtra("screen", pkgs.getScreen());
			intent.putExtra("gid", pkgs.getGid());
			intent.putExtra("appName", pkgs.getAppName());
			adapter.context.startActivity(intent);
		} else {
			try {
				Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(pkgs.getPkg());
				adapter.context.startActivity(intent);
				// runDownloadTask runs only when startActivity returned without throwing.
				adapter.runDownloadTask(pkgs.getGid(), "0");
			} catch (Exception e) {
				CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.open_fail_check));
				// Removal uses the position captured at bind time; notifyDataSetChanged comes last
				// so the list redraws after all three removals.
				adapter.installedPkgs.remove(position);
				GlobalApplication.pkgSelectMap.remove(pkgs.getPkg());
				GameListDao.getInstance().deletePkg(pkgs.getPkg());
				adapter.notifyDataSetChanged();
			}
		}
	}
}
