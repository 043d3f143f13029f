/*
 * Builds a login request for the user/thirdLogin endpoint, adding the nickname, photo, openId, sex
 * and type from a third-party sign-in as parameters. Sending the request and handling its reply
 * come from UserLoginTask, which also gets the adapter's activity.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.task.UserLoginTask;

/**
 * 引导页最后一页的 QQ/微博登录（user/thirdLogin）：授权得到的昵称、头像、openId、性别和平台类型；
 * 成功后与登录界面一样保存用户并关闭引导页。
 */
class PlatformUserSaveTask extends UserLoginTask {

	PlatformUserSaveTask(UserCourseAdapter adapter, Context context, View loadingView, boolean showLoadingView,
			String nickName, String photo, String openId, String sex, String type) {
		super(adapter.activity, context, loadingView, showLoadingView, "user/thirdLogin", "", 100);
		param("nickName", nickName);
		param("photo", photo);
		param("openId", openId);
		param("sex", sex);
		param("type", type);
	}
}
