/*
 * Opens GameCircleDetailActivity for the circle tapped in the home page grid.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvelio.gamestrategy.bean.group.UserGroup;

/**
 * 首页游戏圈格子的点击：打开该游戏圈。
 */
class HomeCircleItemClickListener implements AdapterView.OnItemClickListener {

	private final HomeActivity home;

	HomeCircleItemClickListener(HomeActivity home) {
		this.home = home;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes homePage's group list directly, so the grid must list those groups in
		// the same order.
		UserGroup group = home.homePage.getGroups().get(position);
		Intent intent = new Intent(home.getActivity(), GameCircleDetailActivity.class);
		// The id is sent as an int, so gid must be a decimal number string; otherwise parseInt
		// throws.
		intent.putExtra("GAME_CIRCLE_ID", Integer.parseInt(group.getGid()));
		intent.putExtra("appName", group.getAppName());
		home.startActivity(intent);
	}
}
