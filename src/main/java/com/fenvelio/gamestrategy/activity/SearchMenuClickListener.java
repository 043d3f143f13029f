/*
 * Sets the search activity's shared listType to "0" and relabels the menu, so SearchTask parses
 * the next result as games. It then closes the popup.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 搜索页菜单的“游戏”项：之后的搜索搜游戏（listType "0"），并收起菜单。
 */
class SearchMenuClickListener implements View.OnClickListener {

	private final NewSearchActivity activity;

	SearchMenuClickListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listType = "0";
		activity.menuView.setText("游戏");
		activity.popupWindow.dismiss();
	}
}
