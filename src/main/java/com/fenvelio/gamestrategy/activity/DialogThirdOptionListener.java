/*
 * Filter option with type 0: it dismisses the dialog, resets the page to 1 and reloads users
 * through GameCirclePersonListActivity.loadUsers.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 玩家筛选对话框的“只看女生”：类型 0，从第 1 页重新加载。
 */
class DialogThirdOptionListener implements View.OnClickListener {

	private final GameCirclePersonListActivity fragment;

	DialogThirdOptionListener(GameCirclePersonListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		fragment.type = 0;
		fragment.page = 1;
		fragment.loadUsers();
	}
}
