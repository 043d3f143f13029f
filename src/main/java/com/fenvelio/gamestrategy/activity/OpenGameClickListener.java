/*
 * Opens a game from GameIntroduceActivity. A non-empty playUrl wins: it starts OurGameActivity
 * with the game id, app name, page URL and the "screen" extra copied from the hosting activity's
 * intent. Otherwise it asks the package manager for the launch intent of the package found by
 * findInstalledPackage.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 下载栏的“打开”：网页游戏在 OurGameActivity 里打开，已安装的游戏直接启动。
 */
class OpenGameClickListener implements View.OnClickListener {

	private final GameIntroduceActivity fragment;

	OpenGameClickListener(GameIntroduceActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(fragment.playUrl)) {
			Intent intent = new Intent(fragment.getActivity(), OurGameActivity.class);
			intent.putExtra("gid", fragment.gameId);
			intent.putExtra("appName", fragment.gameInfo.getAppName());
			intent.putExtra("htmlFileUrl", fragment.playUrl);
			intent.putExtra("screen", fragment.getActivity().getIntent().getStringExtra("screen"));
			fragment.startActivity(intent);
			// Returning here keeps a web game from also trying the installed-package launch.
			return;
		}
		// Any exception while getting or starting the launch intent is caught and shown as the
		// open-failed toast.
		try {
			Intent intent = fragment.getActivity().getPackageManager()
					.getLaunchIntentForPackage(fragment.findInstalledPackage());
			fragment.startActivity(intent);
		} catch (Exception e) {
			CommonUtility.showToast(fragment.getActivity(), fragment.getString(R.string.open_fail_redownload));
		}
	}
}
