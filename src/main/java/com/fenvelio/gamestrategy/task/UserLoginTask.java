/*
 * Base class for login-style requests; a subclass supplies the path, the password to store and the
 * Activity to close. On a 200 reply with a body, onPost saves state first, then starts the IM
 * login, notifies, optionally opens the profile page and finally sets resultCode and finishes the
 * activity. Any other outcome resets login state where needed and shows msg.
 */
package com.fenvelio.gamestrategy.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.activity.PerfectInfoActivity;
import com.lorbenix.loginTool.LoginTool;

/**
 * 登录类请求（账号登录、第三方登录、注册）的基类：成功（200）时保存用户、会话令牌和邀请码，开始 IM 登录，
 * 发出登录成功的通知，资料未完善的用户进入完善资料页，然后以 resultCode 关闭当前界面；
 * 失败时显示服务器的说明。
 */
public class UserLoginTask extends RequestTask<UserLoginRespBody> {

	/**
	 * Used for toasts, starting activities, setting the result and finishing, separately from the
	 * base class's context.
	 */
	protected final Activity activity;

	private final String password;

	private final int resultCode;

	protected UserLoginTask(Activity activity, Context context, View loadingView, boolean showLoadingView,
			String path, String password, int resultCode) {
		super(context, loadingView, showLoadingView, path, UserLoginRespBody.class);
		this.activity = activity;
		this.password = password;
		this.resultCode = resultCode;
	}

	@Override
	public void onPost(boolean ok, Data<UserLoginRespBody> data, String msg) {
		if (ok && data.getHead().getSt() == 200 && data.getBody() != null) {
			UserLoginRespBody body = data.getBody();
			// Copies isPerfect from the body into the user before saving, so the stored user
			// carries the flag.
			body.getUserInfo().setIsPerfect(body.getIsPerfect());
			PreferenceUtils.setUserValue(body.getUserInfo(), password, true);
			// Must be saved here, because every later request reads the session from preferences
			// in work.
			PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, body.getSession());
			PreferenceUtils.setStringValue("invitecode", body.getInviteCode());
			PreferenceUtils.setIntValue("invite", body.getInvite());
			// IM 登录：以用户编号登录，设备号作 phoneimei；LoginService 收到登录结果后维持心跳、掉线时重登。
			LoginTool.login(PreferenceUtils.getDeviceId(activity), body.getUserInfo().getId(), activity, IApiUrl.URL_IM);
			CommonUtility.showToast(activity, msg);
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGIN_SUCCESS", null);
			// The profile page starts before finish runs, so it opens as the login screen closes.
			if (body.getIsPerfect() == 0) {
				Intent intent = new Intent();
				intent.setClass(activity, PerfectInfoActivity.class);
				activity.startActivity(intent);
			}
			activity.setResult(resultCode);
			activity.finish();
		} else {
			// data may be null when ok is false; handleLoginStatus then returns at once, and msg
			// holds the network error text.
			handleLoginStatus(data);
			CommonUtility.showToast(activity, msg);
		}
	}
}
