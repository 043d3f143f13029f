/*
 * Posts to sign/in. On a head status of 200 it marks the home page data as signed in and switches
 * the sign-in button to its signed text and icon. Otherwise it passes the response to
 * handleLoginStatus. The server message is toasted in every case.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 每日签到（sign/in）：成功时首页的签到按钮变为“已签到”，并显示服务器的说明。
 */
class SignInTask extends RequestTask<Body> {

	private final HomeActivity home;

	SignInTask(HomeActivity home, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "sign/in", Body.class);
		this.home = home;
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		if (ok && data.getHead().getSt() == 200) {
			// Each update has its own guard, so a missing homePage, host activity or button skips
			// only that part.
			if (home.homePage != null) {
				home.homePage.setIsSignIn(1);
			}
			if (home.getActivity() != null && home.signInText != null) {
				home.signInText.setText(home.getString(R.string.already_signed));
				Drawable drawable = home.getResources().getDrawable(R.drawable.sign_in_btn_1);
				// setCompoundDrawables draws nothing without bounds; the minimum size makes the
				// icon draw at its natural size above the text.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				home.signInText.setCompoundDrawables(null, drawable, null, null);
			}
		} else {
			handleLoginStatus(data);
		}
		CommonUtility.showToast(context, msg);
	}
}
