/*
 * Offers account login, registration, and QQ or Sina Weibo login. The account paths run in child
 * activities, whose results return through onActivityResult. The third-party paths run a ShareSDK
 * user-info request; its callbacks are forwarded through UIHandler to handleMessage, which starts
 * ThirdPartyLoginTask with the platform's stored user data. platformType is set before each
 * platform request and read later in handleMessage, so it holds the value of the last button
 * tapped.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.HashMap;

/**
 * 登录选择界面：账号登录（LoginActivity）、注册（RegisterActivity）或 QQ / 新浪微博登录。
 * 登录或注册成功后以 100 返回给打开它的界面；带 gotoHome（退出登录后打开）时再进入首页。
 */
public class SelectLoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

	/**
	 * Private message codes, passed only between the platform callbacks and handleMessage.
	 */
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/** 第三方登录的平台：QQ 为 "4"，新浪微博为 "5" */
	private String platformType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_login);
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setOnClickListener(this);
		CommonUtility.setBackImg(this, titleView);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.qq_login_btn).setOnClickListener(this);
		findViewById(R.id.sina_login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv:
			finish();
			break;
		case R.id.login_btn:
			// LoginActivity 登录成功（或经它注册成功）时以 100 返回
			startActivityForResult(new Intent(this, LoginActivity.class), 200);
			break;
		case R.id.register_btn:
			// RegisterActivity 注册成功时以 300 返回
			startActivityForResult(new Intent(this, RegisterActivity.class), 100);
			break;
		case R.id.qq_login_btn:
			platformType = "4";
			loginWithPlatform(new QQ(this));
			break;
		case R.id.sina_login_btn:
			platformType = "5";
			loginWithPlatform(new SinaWeibo(this));
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void loginWithPlatform(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// showUser(null) asks for the authorized account's own profile. The result reaches
		// onComplete or onError with the action ACTION_USER_INFOR.
		plat.showUser(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either success code is accepted from either child, and the request code is not checked.
		// The caller then always receives 100.
		if (resultCode == 100 || resultCode == 300) {
			setResult(100);
			// When the intent carries gotoHome as true, the home screen is started before this
			// screen finishes.
			if (getIntent().getBooleanExtra("gotoHome", false)) {
				startActivity(new Intent(this, SlidingMenuActivity.class));
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_AUTH_COMPLETE) {
			CommonUtility.showToast(this, getString(R.string.auth_complete));
			PlatformDb plat = (PlatformDb) msg.obj;
			// PlatformDb supplies the name, icon, id and gender; platformType is the value set
			// when the button was tapped.
			AsyncUtils.execute(new ThirdPartyLoginTask(this, this, null, true, plat.getUserName(),
					plat.getUserIcon(), plat.getUserId(), plat.getUserGender(), platformType));
		} else if (msg.what == MSG_AUTH_ERROR) {
			CommonUtility.showToast(this, getString(R.string.auth_error));
		}
		// Returning false reports the message as not consumed.
		return false;
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only the user-info action is forwarded; results of other actions on the platform are
		// dropped.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = plat.getDb();
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
	}

	/**
	 * A cancelled authorization does nothing, and the screen stays open.
	 */
	@Override
	public void onCancel(Platform plat, int action) {
	}
}
