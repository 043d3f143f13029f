/*
 * Opens the online play page for a game in the playing list, passing its play URL, screen setting,
 * game id and name. No NEW_TASK flag is added, so this relies on the adapter's context being an
 * Activity.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;

/**
 * “在玩”列表的操作按钮：打开游戏的在线玩页面。
 */
class PkgClickListener implements View.OnClickListener {
	final GameAdapter adapter;
	final InstalledPkgs pkgs;

	PkgClickListener(final GameAdapter adapter, final InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, OurGameActivity.class);
		intent.putExtra("htmlFileUrl", pkgs.getPlayUrl());
		intent.putExtra("screen", pkgs.getScreen());
		intent.putExtra("gid", pkgs.getGid());
		intent.putExtra("appName", pkgs.getAppName());
		adapter.context.startActivity(intent);
	}
}
