/*
 * Closes the filter dialog, sets the filter type to -1 and the page back to 1, then calls
 * loadUsers on GameCirclePersonListActivity.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 玩家筛选对话框的“全部玩家”：类型 -1，从第 1 页重新加载。
 */
class DialogFirstOptionListener implements View.OnClickListener {

	private final GameCirclePersonListActivity fragment;

	DialogFirstOptionListener(GameCirclePersonListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		fragment.type = -1;
		fragment.page = 1;
		fragment.loadUsers();
	}
}
