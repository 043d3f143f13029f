/*
 * Signs the user out after a login elsewhere, in a fixed order. It shows a long toast, logs out of
 * IM with the stored userId, unregisters SIP, and overwrites the stored user with one that carries
 * only the login name. Last, it removes third-party accounts through the receiver. Toast.makeText
 * needs a thread with a Looper, so run this on one such as the main thread.
 */
package com.fenvelio.gamestrategy.service;

import android.content.Context;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.loginTool.LoginTool;

import org.fenvavia.call.TelephoneTool;

/**
 * 帐号在别处登录: 提示用户, 注销IM与SIP, 清空本机登录信息和第三方帐号。
 */
class ReLoginRunnable implements Runnable {
	final CheckBroadCastReceiver receiver;
	final Context context;

	ReLoginRunnable(CheckBroadCastReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, "您的帐号已在其他设备登录", Toast.LENGTH_LONG).show();
		LoginTool.logout(PreferenceUtils.getStringValue("userId", ""));
		TelephoneTool.getInstance().unRegisterSIP();
		UserInfo userInfo = new UserInfo();
		userInfo.setLoginName(PreferenceUtils.getStringValue("userName", ""));
		PreferenceUtils.setUserValue(userInfo, "", false);
		receiver.removeShareSdkAccounts(context);
	}
}
