/*
 * Tries to install the downloaded apk named after the game's app name. On failure it resets
 * GameIntroduceActivity's download state and toasts a redownload hint.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 下载栏的“安装”：打开下载好的安装包；安装包不在了就回到可下载状态。
 */
class InstallClickListener implements View.OnClickListener {

	private final GameIntroduceActivity fragment;

	InstallClickListener(GameIntroduceActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtility.installApp(fragment.getActivity(), fragment.gameInfo.getAppName() + ".apk")) {
			// State 0 is the value this failure path uses to let the user download again.
			fragment.downloadState = 0;
			fragment.updateDownloadView(0, 1, 0);
			CommonUtility.showToast(fragment.getActivity(), fragment.getString(R.string.install_fail_redownload));
		}
	}
}
