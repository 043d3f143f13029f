/*
 * Handles the install button for one package entry. When installing the APK named after the app
 * fails, the entry is reset to its download state: matching global tasks go back to state 0, the
 * row is redrawn through the adapter, a retry toast appears, and stored tasks for the installed
 * package name are deleted from DownloadStore.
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

class GameCategoryInstallListener implements View.OnClickListener {
	final GameCategorydapter adapter;
	final InstalledPkgs pkgs;
	final GameCategoryViewHolder holder;

	GameCategoryInstallListener(final GameCategorydapter adapter, final InstalledPkgs pkgs, final GameCategoryViewHolder holder) {
		this.adapter = adapter;
		this.pkgs = pkgs;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The file name is the app name plus .apk, so an app named Foo looks for Foo.apk; a
		// successful install does nothing further here.
		if (!CommonUtility.installApp(adapter.context, pkgs.getAppName() + ".apk")) {
			for (int k = 0; k < GlobalApplication.downloadTasks.size(); k++) {
				// Every task whose package equals getDownPkg is reset, not only the first match.
				if (GlobalApplication.downloadTasks.get(k).getPackageName().equals(pkgs.getDownPkg())) {
					GlobalApplication.downloadTasks.get(k).setState(0);
				}
			}
			pkgs.setFlag(0);
			adapter.updateDownloadState(pkgs, holder);
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.install_fail_redownload));
			if (GlobalApplication.downloadHelper != null) {
				ArrayList<DownloadTask> runningTasks = GlobalApplication.downloadHelper.getTasks();
				int size = runningTasks.size();
				for (int k = 0; k < size; k++) {
					DownloadTask task = runningTasks.get(k);
					// Running tasks are matched on findInstalledPkgName, a different key from the
					// getDownPkg match above.
					if (adapter.findInstalledPkgName(pkgs).equals(task.getPackageName())) {
						DownloadStore.getInstance().deleteTask(task);
					}
				}
			}
		}
	}
}
