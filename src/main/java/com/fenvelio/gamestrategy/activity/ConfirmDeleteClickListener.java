/*
 * Closes the dialog first, then asks the profile page to remove the friend, so the dialog is gone
 * before removeFriend runs.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 删除好友确认框的确定按钮：关闭对话框并删除好友。
 */
class ConfirmDeleteClickListener implements View.OnClickListener {

	private final UserInfoActivity activity;

	private final Dialog dialog;

	ConfirmDeleteClickListener(UserInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.removeFriend();
	}
}
