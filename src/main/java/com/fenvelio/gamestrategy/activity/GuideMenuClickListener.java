/*
 * Switches NewSearchActivity's search type to guides, updates the menu label and closes the popup
 * when this menu item is clicked.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 搜索页菜单的“攻略”项：之后的搜索搜攻略（listType "1"），并收起菜单。
 */
class GuideMenuClickListener implements View.OnClickListener {

	private final NewSearchActivity activity;

	GuideMenuClickListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listType = "1";
		activity.menuView.setText("攻略");
		activity.popupWindow.dismiss();
	}
}
