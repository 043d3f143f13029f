/*
 * Sets up a user/thirdLogin request for RegisterActivity with the platform's nickname, photo,
 * openId, sex and type. UserLoginTask handles the response and is given 300 as the result code to
 * report.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.task.UserLoginTask;

/**
 * 注册界面的第三方登录（user/thirdLogin）：成功后注册界面以 300（注册成功）返回。
 */
class ThirdLoginTask extends UserLoginTask {

	ThirdLoginTask(RegisterActivity activity, Context context, View loadingView, boolean showLoadingView,
			String nickName, String photo, String openId, String sex, String type) {
		super(activity, context, loadingView, showLoadingView, "user/thirdLogin", "", 300);
		param("nickName", nickName);
		param("photo", photo);
		param("openId", openId);
		param("sex", sex);
		param("type", type);
	}
}
