/*
 * Saves profile edits by copying nine UserInfo fields into the user/modify form and routing the
 * UserLoginRespBody reply to handleSaveResult. Any getter that returns null is sent as an empty
 * string rather than left out of the form.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;

/**
 * 修改用户资料（user/modify）：发送 UserInfo 中的昵称、头像、性别、生日、省、市、签名、手机号和邮箱，
 * 回答为 {isPerfect（修改前是否已完善）, userInfo}。
 */
public class ModifyUserInfoTask extends RequestTask<UserLoginRespBody> {

	/**
	 * userInfo must not be null, because its getters are read here in the constructor.
	 */
	public ModifyUserInfoTask(Context context, View loadingView, boolean showLoadingView, UserInfo userInfo) {
		super(context, loadingView, showLoadingView, "user/modify", UserLoginRespBody.class);
		param("nickname", userInfo.getNickname());
		param("photo", userInfo.getPhoto());
		param("sex", userInfo.getSex());
		param("birthday", userInfo.getBirthday());
		param("province", userInfo.getProvince());
		param("city", userInfo.getCity());
		param("signature", userInfo.getSignature());
		param("mobile", userInfo.getMobile());
		param("email", userInfo.getEmail());
	}

	@Override
	public void onPost(boolean ok, Data<UserLoginRespBody> data, String msg) {
		handleSaveResult(ok, data, msg);
	}

	public void handleSaveResult(boolean status, Data<UserLoginRespBody> data, String message) {
	}
}
