/*
 * Account-and-password login: a UserLoginTask aimed at user/login with result code 100, whose
 * request carries the login name and password.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.task.UserLoginTask;

/**
 * 账号密码登录（user/login）：成功后登录界面以 100 返回给打开它的界面。
 */
class AccountLoginTask extends UserLoginTask {

	AccountLoginTask(LoginActivity activity, Context context, View loadingView, boolean showLoadingView,
			String loginName, String password) {
		super(activity, context, loadingView, showLoadingView, "user/login", password, 100);
		param("loginName", loginName);
		param("password", password);
	}
}
