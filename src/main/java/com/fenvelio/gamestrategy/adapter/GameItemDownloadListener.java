/*
 * Handles the download button for one game: entries without packages get a no-address toast;
 * otherwise the adapter's gameId decides between opening a web shop page and queueing a direct
 * download.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.GuideDetailActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

class GameItemDownloadListener implements View.OnClickListener {
	final GameAdapter adapter;
	final InstalledPkgs pkgs;

	GameItemDownloadListener(final GameAdapter adapter, final InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		if (pkgs.getPkgs() != null && pkgs.getPkgs().size() > 0) {
			// When gameId is "2" the market URL opens in GuideDetailActivity under the shop title
			// instead of downloading.
			if ("2".equals(adapter.gameId)) {
				Intent intent = new Intent();
				intent.setClass(adapter.context, GuideDetailActivity.class);
				intent.putExtra("title", adapter.context.getString(R.string.yuexian_shop));
				intent.putExtra("url", pkgs.getDownMarketUrl());
				// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the adapter's context is
				// not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			} else {
				// Same steps as the category download listener: first package name, shared
				// downloadHelper, then sortOrderMap key 4 set to 13.
				CommonUtility.addTask(pkgs.getDownUrl(), pkgs.getAppName(), adapter.context, pkgs.getLogoUrl(), 0, pkgs.getPkgs().get(0).getPkg(),
						GlobalApplication.downloadHelper);
				GlobalApplication.sortOrderMap.put(4, 13);
				CommonUtility.setDownData(adapter.context, pkgs.getGid(), "", "");
			}
		} else {
			CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.no_download_address));
		}
	}
}
