package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GameDetailActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;

/**
 * 猜你喜欢：点击游戏图标打开游戏详情。
 */
class AppClickListener implements View.OnClickListener {
	final GuessYouLikeAdapter adapter;
	final InstalledPkgs pkgs;

	AppClickListener(final GuessYouLikeAdapter adapter, final InstalledPkgs pkgs) {
		this.adapter = adapter;
		this.pkgs = pkgs;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GameDetailActivity.class);
		intent.putExtra("gid", pkgs.getGid());
		intent.putExtra("pkg", pkgs.getPkg());
		intent.putExtra("appName", pkgs.getAppName());
		intent.putExtra("playUrl", pkgs.getPlayUrl());
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
