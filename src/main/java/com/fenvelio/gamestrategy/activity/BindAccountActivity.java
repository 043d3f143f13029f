/*
 * Account management screen. It shows the stored user name and, for QQ and Sina Weibo, whether
 * ShareSDK holds a valid authorization and for which user name.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 账号管理：当前登录账号，以及本机授权过的 QQ、新浪微博账号（已绑定时显示其用户名）。
 */
public class BindAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_account_layout);
		findViewById(R.id.bind_account_back).setOnClickListener(this);
		((TextView) findViewById(R.id.bind_login_name)).setText(PreferenceUtils.getStringValue("userName", ""));
		// ShareSDK runs only long enough to read both platforms' states, then is stopped.
		ShareSDK.initSDK(this);
		showState((TextView) findViewById(R.id.bind_qq_text), "QQ", new QQ(this));
		showState((TextView) findViewById(R.id.bind_weibo_text), "新浪微博", new SinaWeibo(this));
		ShareSDK.stopSDK();
	}

	private void showState(TextView view, String name, Platform platform) {
		// isValid chooses between the bound text, filled with the platform's stored user name, and
		// the unbound text.
		if (platform.isValid()) {
			view.setText(name + " " + getString(R.string.bind_state_bound, platform.getDb().getUserName()));
		} else {
			view.setText(name + " " + getString(R.string.bind_state_unbound));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_account_back) {
			finish();
		}
		// Only the back button finishes the screen; every click then reaches the base handler.
		super.onClick(v);
	}
}
