/*
 * One class covers both verification steps: the constructor picks the path according to code and
 * sends code only when verifying, and onPost resets login state before handleVerifyResult runs.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 手机号验证：code 为空时请服务器给 phone 发验证码（phone/code），否则提交验证码（phone/verify）。
 */
public class PhoneVerifyReqTask extends RequestTask<Body> {

	public PhoneVerifyReqTask(Context context, View loadingView, boolean showLoadingView, String phone, String code) {
		// Only null selects phone/code; an empty string is not null, so it goes to phone/verify
		// with an empty code field.
		super(context, loadingView, showLoadingView, code == null ? "phone/code" : "phone/verify", Body.class);
		param("phone", phone);
		if (code != null) {
			param("code", code);
		}
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		handleVerifyResult(ok, data, msg);
	}

	public void handleVerifyResult(boolean status, Data<Body> data, String message) {
	}
}
