package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.task.UserLoginTask;
import com.fenvelio.gamestrategy.util.PackageUtils;

/**
 * 教程页的第三方授权登录（user/thirdLogin）：登录成功后进入主界面。
 */
class PlatformUserSaveTask extends UserLoginTask {

	PlatformUserSaveTask(UserCourseAdapter adapter, Context context, View loadingView, boolean showLoadingView,
			String nickName, String photo, String openId, String sex, String shareText) {
		super(adapter.activity, context, loadingView, showLoadingView, "user/thirdLogin", "", 100);
		param("nickName", nickName);
		param("photo", photo);
		param("openId", openId);
		param("sex", sex);
		param("shareText", shareText);
	}

	@Override
	public void onPost(boolean ok, Data<UserLoginRespBody> data, String msg) {
		super.onPost(ok, data, msg);
		if (ok && data.getHead().getSt() == 200 && data.getBody() != null) {
			PackageUtils.skipActivity(activity);
		}
	}
}
