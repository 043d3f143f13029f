/*
 * Opens OurGameActivity for one package entry when its view is clicked, passing the play URL,
 * screen, gid and app name as extras.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;

class GameCategoryDetailListener implements View.OnClickListener {
	final GameCategorydapter adapter;
	final InstalledPkgs pkgs;

	GameCategoryDetailListener(final GameCategorydapter adapter, final InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, OurGameActivity.class);
		// The play URL goes under htmlFileUrl, the same key GameItemLaunchListener uses when it
		// opens the built-in game center page.
		intent.putExtra("htmlFileUrl", pkgs.getPlayUrl());
		intent.putExtra("screen", pkgs.getScreen());
		intent.putExtra("gid", pkgs.getGid());
		intent.putExtra("appName", pkgs.getAppName());
		adapter.context.startActivity(intent);
	}
}
