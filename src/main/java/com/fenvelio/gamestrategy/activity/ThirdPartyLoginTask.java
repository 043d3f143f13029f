/*
 * Sends the same user/thirdLogin request as ThirdLoginTask, but accepts any Activity and gives
 * UserLoginTask 100 as the result code. The five params carry the platform's nickname, photo,
 * openId, sex and type.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.task.UserLoginTask;

/**
 * 登录界面和登录选择界面的第三方（QQ 为 "4"，新浪微博为 "5"）登录（user/thirdLogin）：成功后以 100 返回。
 */
class ThirdPartyLoginTask extends UserLoginTask {

	ThirdPartyLoginTask(Activity activity, Context context, View loadingView, boolean showLoadingView,
			String nickName, String photo, String openId, String sex, String type) {
		super(activity, context, loadingView, showLoadingView, "user/thirdLogin", "", 100);
		param("nickName", nickName);
		param("photo", photo);
		param("openId", openId);
		param("sex", sex);
		param("type", type);
	}
}
