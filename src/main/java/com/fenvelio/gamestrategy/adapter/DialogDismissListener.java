/*
 * Closes the dialog passed to its constructor and holds no other state.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * 礼包码对话框的取消按钮：关闭对话框。
 */
class DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;

	DialogDismissListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
