/*
 * Handles a tap on an app icon in RecommendAppAdapter by branching on the adapter's mode. In
 * TYPE_INSTALLED mode it launches the package directly and reports it through adapter.downloadApp.
 * Any other mode opens GameDetailActivity with the app's gid, package, name and play URL.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.GameDetailActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 推荐/已装应用图标：已装模式下直接启动应用并记一次启动，其他模式打开游戏详情。
 */
class RecommendAppIconClickListener implements View.OnClickListener {
	final RecommendAppAdapter adapter;
	final InstalledPkgs app;
	final int position;

	RecommendAppIconClickListener(final RecommendAppAdapter adapter, final InstalledPkgs app, final int position) {
		this.adapter = adapter;
		this.app = app;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The mode is read at click time, not when the listener is built, so changing the
		// adapter's mode changes what existing listeners do.
		if (RecommendAppAdapter.TYPE_INSTALLED == adapter.mode) {
			try {
				Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(app.getPkg());
				adapter.context.startActivity(intent);
				// This runs only if startActivity returns normally. If the lookup or the launch
				// throws, the catch shows the toast and no report is sent.
				adapter.downloadApp(app.getGid(), "0");
			} catch (Exception e) {
				CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.open_fail_check));
			}
			return;
		}
		Intent intent = new Intent(adapter.context, GameDetailActivity.class);
		intent.putExtra("gid", app.getGid());
		intent.putExtra("pkg", app.getPkg());
		intent.putExtra("appName", app.getAppName());
		intent.putExtra("playUrl", app.getPlayUrl());
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
