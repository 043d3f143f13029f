/*
 * Forwards a click to the adapter's startLogin, passing the button stored at construction rather
 * than the clicked view.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;
import android.widget.Button;

/**
 * 引导页最后一页的登录按钮：开始登录。
 */
class LoginButtonClickListener implements View.OnClickListener {
	final UserCourseAdapter adapter;
	final Button button;

	LoginButtonClickListener(final UserCourseAdapter adapter, final Button button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		adapter.startLogin(button);
	}
}
