/*
 * Dismisses the page's clearDialog without deleting anything; the field is read at click time.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 清空会话对话框的取消按钮。
 */
class ClearDialogCancelListener implements View.OnClickListener {

	private final RecentConversationActivity activity;

	ClearDialogCancelListener(RecentConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearDialog.dismiss();
	}
}
