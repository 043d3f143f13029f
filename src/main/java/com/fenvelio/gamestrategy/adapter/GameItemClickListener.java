/*
 * Handles a click on one game row in two modes chosen by the adapter's flagEnabled. In float mode
 * it marks positionMap and opens the guide float window for that game; otherwise it records a
 * list-type code in sortOrderMap and opens GameDetailActivity. Both paths read the installed
 * package at the stored position.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GameDetailActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

class GameItemClickListener implements View.OnClickListener {
	final int position;
	final GameAdapter adapter;

	GameItemClickListener(final GameAdapter gameAdapter, final int i) {
		adapter = gameAdapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		try {
			if (adapter.flagEnabled) {
				GlobalApplication.positionMap.put(2, 6);
				GuideWindowManager.createBigWindow(adapter.context, adapter.installedPkgs.get(position).getPkg(), adapter.installedPkgs
						.get(position).getGid(), "", "", adapter.installedPkgs.get(position).getAppName(), null, GuideWindowManager.COLUMN_BIG_FLOAT_VIEW, true);
			} else {
				// List types 0 to 3 store codes 6, 7, 42 and 44 under key 3; types 0 and 1 also
				// remove key 2 first, and any other type leaves the map untouched but still opens
				// the detail screen.
				if (0 == adapter.listType) {
					GlobalApplication.sortOrderMap.remove(2);
					GlobalApplication.sortOrderMap.put(3, 6);
				} else if (1 == adapter.listType) {
					GlobalApplication.sortOrderMap.remove(2);
					GlobalApplication.sortOrderMap.put(3, 7);
				} else if (2 == adapter.listType) {
					GlobalApplication.sortOrderMap.put(3, 42);
				} else if (3 == adapter.listType) {
					GlobalApplication.sortOrderMap.put(3, 44);
				}
				// Any exception on either path, such as a stale position, is caught and logged.
				Intent intent = new Intent();
				intent.setClass(adapter.context, GameDetailActivity.class);
				intent.putExtra("gid", adapter.installedPkgs.get(position).getGid());
				intent.putExtra("pkg", adapter.installedPkgs.get(position).getPkg());
				intent.putExtra("appName", adapter.installedPkgs.get(position).getAppName());
				// The play URL is passed only on this path; the float window receives package, gid
				// and app name.
				intent.putExtra("playUrl", adapter.installedPkgs.get(position).getPlayUrl());
				adapter.context.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("GameItemClickListener", "Row click failed at position " + position, e);
		}
	}
}
