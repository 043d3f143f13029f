/*
 * Same flow as the other filter options, with type 1: it dismisses the dialog, restarts from page
 * 1 and calls loadUsers.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 玩家筛选对话框的“只看男生”：类型 1，从第 1 页重新加载。
 */
class DialogSecondOptionListener implements View.OnClickListener {

	private final GameCirclePersonListActivity fragment;

	DialogSecondOptionListener(GameCirclePersonListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		fragment.type = 1;
		fragment.page = 1;
		fragment.loadUsers();
	}
}
