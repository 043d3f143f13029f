/*
 * Registration reuses UserLoginTask's handling with path user/register and result code 300; only
 * the request parameters are set here. The password is passed both to the superclass and as a
 * request parameter.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.task.UserLoginTask;

/**
 * 注册（user/register）：登录名、密码、邀请码（可空）、昵称和注册方式；成功即登录，注册界面以 300 返回。
 */
class RegisterTask extends UserLoginTask {

	RegisterTask(RegisterActivity activity, Context context, View loadingView, boolean showLoadingView,
			String loginName, String password, String inviteCode, String nickName, int type) {
		super(activity, context, loadingView, showLoadingView, "user/register", password, 300);
		param("loginName", loginName);
		param("password", password);
		param("inviteCode", inviteCode);
		param("nickName", nickName);
		param("type", type);
	}
}
