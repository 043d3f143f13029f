/*
 * Only dismisses the dialog passed in, so cancelling never reaches removeFriend on the profile
 * page.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 删除好友确认框的取消按钮：关闭对话框。
 */
class CancelDialogClickListener implements View.OnClickListener {

	private final UserInfoActivity activity;

	private final Dialog dialog;

	CancelDialogClickListener(UserInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
