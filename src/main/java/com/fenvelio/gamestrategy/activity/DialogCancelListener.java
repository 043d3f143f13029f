/*
 * Dismisses the delete dialog held by GameCircleMembersListActivity without touching the list or
 * starting any request.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 删帖对话框的“取消”。
 */
class DialogCancelListener implements View.OnClickListener {

	private final GameCircleMembersListActivity fragment;

	DialogCancelListener(GameCircleMembersListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteDialog.dismiss();
	}
}
