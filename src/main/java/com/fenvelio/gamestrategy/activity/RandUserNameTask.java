/*
 * Requests user/randName with no parameters. On status 200 it passes the body to
 * RegisterActivity.fillRandomUser; otherwise it shows the message as a toast. handleLoginStatus is
 * not called here.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.RandUserNameRespBody;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 取随机的登录名、昵称和密码（user/randName），填入注册界面。
 */
class RandUserNameTask extends RequestTask<RandUserNameRespBody> {

	private final RegisterActivity activity;

	RandUserNameTask(RegisterActivity activity, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "user/randName", RandUserNameRespBody.class);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean ok, Data<RandUserNameRespBody> data, String msg) {
		if (ok && data.getHead().getSt() == 200) {
			activity.fillRandomUser(data.getBody());
		} else {
			CommonUtility.showToast(activity, msg);
		}
	}
}
