/*
 * Same effect as the cancel button: dismisses clearDialog as it stands at click time and deletes
 * nothing.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 清空会话对话框的关闭按钮。
 */
class ClearDialogCloseListener implements View.OnClickListener {

	private final RecentConversationActivity activity;

	ClearDialogCloseListener(RecentConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearDialog.dismiss();
	}
}
