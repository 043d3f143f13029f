/*
 * Cancel button of the floating-window hint in UserCourseActivity; it only dismisses
 * activity.dialog.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 教程页 MIUI 悬浮窗提示的“取消”：关闭提示。
 */
class DialogCancelClickListener implements View.OnClickListener {

	private final UserCourseActivity activity;

	DialogCancelClickListener(UserCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
