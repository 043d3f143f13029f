/*
 * Handles the install button for a game row, like the category install listener: a failed install
 * of the app-named APK resets matching download tasks, redraws the row through bindDownloadState
 * and shows a retry toast. Stored tasks for the package chosen by findAvailablePkg are then
 * deleted from DownloadStore.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.DownloadStore;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

class GameItemInstallListener implements View.OnClickListener {
	final GameAdapter adapter;
	final InstalledPkgs pkgs;
	final AppViewHolder holder;

	GameItemInstallListener(final GameAdapter adapter, final InstalledPkgs pkgs, final AppViewHolder holder) {
		this.adapter = adapter;
		this.pkgs = pkgs;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtility.installApp(adapter.context, pkgs.getAppName() + ".apk")) {
			// Every global task whose package equals getDownPkg is set to state 0, so duplicates
			// are all reset.
			for (int k = 0; k < GlobalApplication.downloadTasks.size(); k++) {
				if (GlobalApplication.downloadTasks.get(k).getPackageName().equals(pkgs.getDownPkg())) {
					GlobalApplication.downloadTasks.get(k).setState(0);
				}
			}
			pkgs.setFlag(0);
			adapter.bindDownloadState(pkgs, holder);
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.install_fail_redownload));
			// Without a downloadHelper the DownloadStore cleanup is skipped, though the row and
			// the toast have already been updated.
			if (GlobalApplication.downloadHelper != null) {
				ArrayList<DownloadTask> runningTasks = GlobalApplication.downloadHelper.getTasks();
				int size = runningTasks.size();
				for (int k = 0; k < size; k++) {
					DownloadTask task = runningTasks.get(k);
					if (adapter.findAvailablePkg(pkgs).equals(task.getPackageName())) {
						DownloadStore.getInstance().deleteTask(task);
					}
				}
			}
		}
	}
}
