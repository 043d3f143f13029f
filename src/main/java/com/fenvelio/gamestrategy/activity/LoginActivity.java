/*
 * Signs a user in either with an account and password or through QQ or Sina Weibo via ShareSDK.
 * The account path validates the input and starts AccountLoginTask. The third-party path sets
 * platformType and asks the platform for user info; the ShareSDK callbacks forward the outcome as
 * messages to handleMessage, which on success starts ThirdPartyLoginTask with the platform's
 * stored profile. Both text fields are watched so that each clear button shows only while its
 * field is focused and non-empty. GlobalApplication.sortOrderMap key 8 is set when a login or
 * register attempt starts and removed when this screen closes by the back button or a success
 * result.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements Handler.Callback, TextWatcher,
        View.OnFocusChangeListener, PlatformActionListener
{
	/**
	 * These are the what codes read by handleMessage; the platform callbacks and the message
	 * switch must use the same values.
	 */
	private static final int MSG_LOGIN_START = 1;
	private static final int MSG_LOGIN_ERROR = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	private TextView backButton;
	EditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	private ImageView clearAccountButton;
	private ImageView clearPasswordButton;
	private EditText accountInput;
	private TextView qqLoginView;
	private TextView weiboLoginView;

	/** 进度条 */
	private RelativeLayout progressLayout;
	/** 当前的登录平台 */
	private String platformType;

	private void initView() {
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		progressLayout.setVisibility(View.GONE);

		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		backButton.setText(getString(R.string.login));
		CommonUtility.setBackImg(LoginActivity.this, backButton); // 设置返回按钮

		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		clearAccountButton = (ImageView) findViewById(R.id.clear_account_button);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_password_button);
		loginButton = (Button) findViewById(R.id.login_button);
		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setVisibility(View.GONE);
		weiboLoginView = (TextView) findViewById(R.id.weibo_login_view);
		qqLoginView = (TextView) findViewById(R.id.qq_login_view);

		accountInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		accountInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		accountInput.setHint("请输入账号或昵称");
		passwordInput.setHint("请输入密码");

		clearAccountButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		weiboLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);

		// Prefills the last saved account name and puts the cursor at its end; the empty default
		// keeps setSelection(0) valid.
		String userName = PreferenceUtils.getStringValue("userName", "");
		accountInput.setText(userName);
		accountInput.setSelection(userName.length());
	}

	/**
	 * The listener is set before showUser. showUser(null) requests the signed-in user's own
	 * profile, and the result arrives in onComplete, onError or onCancel with ACTION_USER_INFOR.
	 */
	private void loginWithPlatform(Platform plat) {
		// 设置事件回调
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// 发起用户资料的请求
		plat.showUser(null);
	}

	/**
	 * Reads the name, icon, id and gender from the platform's local store and sends them together
	 * with the platformType chosen in onClick.
	 */
	private void submitThirdPartyLogin(PlatformDb plat) {
		// 提交第三方平台的用户信息进行登录
		AsyncUtils.execute(new ThirdPartyLoginTask(this, this, null, true, plat
						.getUserName(), plat.getUserIcon(), plat.getUserId(),
						plat.getUserGender(), platformType));
	}

	private void login() {
		AsyncUtils.execute(new AccountLoginTask(this, this, null, true,
				accountInput.getText().toString(), passwordInput.getText()
						.toString()));
	}

	/**
	 * The checks run in order and stop at the first failure with a toast: empty account, account
	 * shorter than 4 by byte count, empty password, and password shorter than 6 characters.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(accountInput.getText().toString())) {
			CommonUtility.showToast(LoginActivity.this, getString(R.string.email_null));
			return false;
		}
		String inputString = null;
		// Decoding the GBK bytes as ISO8859_1 yields one char per byte, so length() is the GBK
		// byte count. For example, two Chinese characters give 4 and pass, while "abc" gives 3 and
		// fails.
		try {
			inputString = new String(accountInput.getText().toString()
					.getBytes("GBK"), "ISO8859_1");
		} catch (UnsupportedEncodingException e) {
		}
		if (inputString.length() < 4) {
			CommonUtility.showToast(LoginActivity.this, getString(R.string.email_length));
			return false;
		}
		if (TextUtils.isEmpty(passwordInput.getText().toString())) {
			CommonUtility.showToast(LoginActivity.this, getString(R.string.please_input_password));
			return false;
		}
		if (passwordInput.getText().toString().length() < 6) {
			CommonUtility.showToast(LoginActivity.this, getString(R.string.please_input_password_six));
			return false;
		}
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every case only shows a toast, except MSG_AUTH_COMPLETE, which also submits the platform
		// data carried in msg.obj.
		switch (msg.what) {
		case MSG_LOGIN_START: {
			Toast.makeText(this, R.string.logining, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_LOGIN_ERROR: {
			// msg.obj fills the format argument of login_error.
			Toast.makeText(this,
					getString(R.string.login_error, msg.obj),
					Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_canceled, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			PlatformDb plat = (PlatformDb) msg.obj;
			submitThirdPartyLogin(plat);
		}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only resultCode decides here. A 300 result (registered) closes this screen when it comes
		// from the register button, which uses request code 100.
		switch(resultCode)
		{
            // A 200 result sets this screen's own result to 100, clears sortOrderMap key 8 and
            // closes the screen, whatever the request code.
            case 200:
                this.setResult(100);
                GlobalApplication.sortOrderMap.remove(8);
                finish();
                break;
            case 300:
                // 注册成功后直接进入首页,取消登录界面
                if(100 == requestCode)
                {
                    this.setResult(100);
                    GlobalApplication.sortOrderMap.remove(8);
                    finish();
                }
                break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(Platform arg0, int action) {
		// Only cancellation of the user-info request is reported; other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			GlobalApplication.sortOrderMap.remove(8);
			finish();
			break;
		case R.id.clear_account_button:
			accountInput.setText("");
			break;
		case R.id.clear_password_button:
			passwordInput.setText("");
			break;
		case R.id.login_button:
			// sortOrderMap key 8 is set to 28 only after validation passes, just before the login
			// task starts.
			if (validateInput()) {
                GlobalApplication.sortOrderMap.put(8, 28);
				login();
			}
			break;
		case R.id.register_button:
            GlobalApplication.sortOrderMap.put(8, 29);
			Intent intent = new Intent(this, RegisterActivity.class);
			// Request code 100 is what lets a 300 result in onActivityResult close this screen.
			startActivityForResult(intent, 100);
			break;
		case R.id.qq_login_view:
			// This must be set before loginWithPlatform, because the callback path later passes it
			// to ThirdPartyLoginTask. QQ sends "4" and Sina Weibo sends "5".
			platformType = "4";
			loginWithPlatform(new QQ(this));
			break;
		case R.id.weibo_login_view:
			platformType = "5";
			loginWithPlatform(new SinaWeibo(this));
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onComplete(Platform arg0, int action,
			HashMap<String, Object> arg2) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// The platform's PlatformDb travels in msg.obj so that handleMessage can read the
			// stored profile.
			msg.obj = arg0.getDb();
			UIHandler.sendMessage(msg, this);
		}
		System.out.println(arg2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initView();
	}

	@Override
	public void onError(Platform arg0, int action, Throwable arg2) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		arg2.printStackTrace();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A focus change only hides a clear button on blur, or shows it on focus when its field
		// has text; a focused empty field leaves the button as it is.
		if (v == accountInput && !hasFocus) {
			clearAccountButton.setVisibility(View.GONE);
		} else if (v == accountInput && hasFocus
				&& !TextUtils.isEmpty(accountInput.getText())) {
			clearAccountButton.setVisibility(View.VISIBLE);
		} else if (v == passwordInput && !hasFocus) {
			clearPasswordButton.setVisibility(View.GONE);
		} else if (v == passwordInput && hasFocus
				&& !TextUtils.isEmpty(passwordInput.getText())) {
			clearPasswordButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This watcher is shared by both fields, so each change re-checks both. An empty field
		// hides its clear button, and a non-empty field shows it only while that field has focus.
		if (TextUtils.isEmpty(accountInput.getText())) {
			clearAccountButton.setVisibility(View.GONE);
		} else if (accountInput.hasFocus()) {
			clearAccountButton.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(passwordInput.getText())) {
			clearPasswordButton.setVisibility(View.GONE);
		} else if (passwordInput.hasFocus()) {
			clearPasswordButton.setVisibility(View.VISIBLE);
		}
	}
}
