/*
 * Runs the registration screen: it prefills the form with a server-suggested login name and
 * password, checks the entered values locally and starts RegisterTask, and also offers Sina Weibo
 * or QQ sign-in through ShareSDK. For third-party sign-in, a click stores loginType and calls
 * authorize(). The platform's listener callbacks then post message codes through UIHandler to
 * handleMessage, and code 5 carries the PlatformDb into thirdPartyLogin(). One TextWatcher and one
 * focus listener, shared by both fields, keep each clear icon shown only while its field has focus
 * and text. Key 9 of GlobalApplication.sortOrderMap is set before registering and removed when the
 * screen is left.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.RandUserNameRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.HashMap;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements Handler.Callback,
        TextWatcher, View.OnFocusChangeListener, PlatformActionListener {
    private ImageView clearUserNameIcon, clearPasswordIcon;
    private TextView titleView;
    private Button cancelButton, registerButton;
    private TextView loginTipView;
    EditText passwordEdit;

    private EditText userNameEdit, inviteEdit;

    private TextView sinaLoginView, qqLoginView;
    /**
     * Platform code sent with the third-party login: onClick sets "5" for Sina Weibo and "4" for
     * QQ before authorize(), so it is already set when the callbacks reach thirdPartyLogin().
     */
    private String loginType;
    /**
     * Nickname from the random-user response; register() sends it, and it stays null if
     * fillRandomUser() has not run.
     */
    private String nickName;

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        // The activity itself handles clicks on the title, both clear icons, both buttons and both
        // sign-in entries, and onClick tells them apart by view id.
        titleView.setOnClickListener(this);
        titleView.setText(getString(R.string.register));
        CommonUtility.setBackImg(this, titleView);
        loginTipView = (TextView) findViewById(R.id.tip_tv);
        loginTipView.setVisibility(View.VISIBLE);
        userNameEdit = (EditText) findViewById(R.id.username_et);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        inviteEdit = (EditText) findViewById(R.id.invite_et);
        clearUserNameIcon = (ImageView) findViewById(R.id.username_clear_icon);
        clearPasswordIcon = (ImageView) findViewById(R.id.password_clear_icon);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        registerButton = (Button) findViewById(R.id.register_btn);
        // The cancel button is hidden on this screen, and the title view acts as the back control.
        cancelButton.setVisibility(View.GONE);
        sinaLoginView = (TextView) findViewById(R.id.sina_login_tv);
        qqLoginView = (TextView) findViewById(R.id.qq_login_tv);

        // Both fields share this activity as TextWatcher and focus listener, so onTextChanged
        // rechecks both fields and onFocusChange compares the view to tell them apart.
        userNameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        userNameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        clearUserNameIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        registerButton.setBackgroundResource(R.drawable.common_button_orange_selector);
        registerButton.setText(getString(R.string.register));
        cancelButton.setBackgroundResource(R.drawable.common_button_green_selector);
        cancelButton.setText(getString(R.string.cancel));
        registerButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sinaLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
    }

    private void authorize(Platform plat) {
        // This activity receives onComplete, onError and onCancel for the platform.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        // Requests the signed-in user's profile; only the ACTION_USER_INFOR callbacks this
        // produces are acted on below, and a successful one leads to thirdPartyLogin().
        plat.showUser(null);
    }

    /**
     * 第三方登陆
     * */
    private void thirdPartyLogin(PlatformDb db) {
        // Passes the platform's user name, icon, user id and gender plus loginType to
        // ThirdLoginTask; loginType was set by the click that started authorize().
        AsyncUtils.execute(new ThirdLoginTask(this, this, null, true, db.getUserName(), db.getUserIcon(), db.getUserId(), db.getUserGender(), loginType), new Void[0]);
    }

    /**
     * Fills the form from a random-user response and keeps the nickname for register(). Switching
     * the password field to TYPE_CLASS_TEXT without a password variation shows the generated
     * password as readable text. The selection call puts the cursor after the login name, e.g. at
     * 8 for an 8-character name.
     */
    void fillRandomUser(RandUserNameRespBody respBody) {
        nickName = respBody.getNickName();
        userNameEdit.setText(respBody.getLoginName());
        passwordEdit.setText(respBody.getPwd());
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        userNameEdit.setSelection(respBody.getLoginName().length());
    }

    /**
     * 从服务端获取随机用户登录名和密码
     */
    private void loadRandomUserName() {
        // Called once from onCreate, after initViews(), so the fields exist before any response
        // fills them.
        AsyncUtils.execute(new RandUserNameTask(this, this, null, true), new Void[0]);
    }

    private void register() {
        // Sends the raw field texts, the invite code (possibly empty), the stored nickname and a
        // fixed 1; onClick calls this only after validateInput() returns true.
        AsyncUtils.execute(new RegisterTask(this, this, null, true, userNameEdit
                .getText().toString(), passwordEdit.getText().toString(),
                inviteEdit.getText().toString(), nickName, 1), new Void[0]);
    }

    /**
     * Checks in order and toasts only the first failure: username empty, username shorter than 4,
     * password empty, password shorter than 6. Nothing is trimmed, so spaces count toward the
     * lengths. For example "abc" gives the username_minlen toast and false, while "abcd" with
     * "12345" fails only on the password length.
     */
    private boolean validateInput() {
        boolean res = false;
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            CommonUtility.showToast(RegisterActivity.this,
                    getString(R.string.input_username));
        } else if (userNameEdit.getText().toString().length() < 4) {
            CommonUtility.showToast(RegisterActivity.this,
                    getString(R.string.username_minlen));
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            CommonUtility.showToast(RegisterActivity.this,
                    getString(R.string.input_password));
        } else if (passwordEdit.getText().toString().length() < 6) {
            CommonUtility.showToast(RegisterActivity.this,
                    getString(R.string.password_minlen));
        } else {
            res = true;
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
     * int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Runs for edits in either field and rechecks both. An empty field always hides its icon,
        // while a non-empty one shows it only when focused, so text set into an unfocused field
        // leaves its icon as it was.
        if (TextUtils.isEmpty(userNameEdit.getText())) {
            clearUserNameIcon.setVisibility(View.GONE);
        } else {
            if (userNameEdit.hasFocus()) {
                clearUserNameIcon.setVisibility(View.VISIBLE);
            }
        }

        if (TextUtils.isEmpty(passwordEdit.getText())) {
            clearPasswordIcon.setVisibility(View.GONE);
        } else {
            if (passwordEdit.hasFocus()) {
                clearPasswordIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv:  //返回
                // Removes key 9, which the register branch sets, before leaving through the title
                // back control.
                GlobalApplication.sortOrderMap.remove(9);
                finish();
                break;
            case R.id.cancel_btn:  //取消
                GlobalApplication.sortOrderMap.remove(9);
                finish();
                break;
            case R.id.username_clear_icon:  //用户名输入框一键删除
                // Clearing the text fires onTextChanged, which hides this icon.
                userNameEdit.setText("");
                break;
            case R.id.password_clear_icon:  //密码输入框一键删除
                passwordEdit.setText("");
                break;
            case R.id.register_btn:  //点击注册按钮
                if (validateInput()) {  //校验必填项
                    // Key 9 is set to 30 only after validation passes, just before the request
                    // starts.
                    GlobalApplication.sortOrderMap.put(9,30);
                    register();
                }
                break;
            case R.id.sina_login_tv:  //新浪微博登陆
                // loginType is set before authorize(), because thirdPartyLogin() reads it when the
                // success callback arrives.
                loginType = "5";
                authorize(new SinaWeibo(this));
                break;
            case R.id.qq_login_tv:  //QQ登陆
                loginType = "4";
                authorize(new QQ(this));
                break;
        }
        // Every click, including those handled above, also passes to BaseActivity's onClick.
        super.onClick(v);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.
     * View, boolean)
     */
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving either field hides its icon; gaining focus shows it only if the field has text,
        // the same rule onTextChanged applies.
        if (v == userNameEdit && !hasFocus) {
            clearUserNameIcon.setVisibility(View.GONE);
        } else if (v == userNameEdit && hasFocus
                && !TextUtils.isEmpty(userNameEdit.getText())) {
            clearUserNameIcon.setVisibility(View.VISIBLE);
        } else if (v == passwordEdit && !hasFocus) {
            clearPasswordIcon.setVisibility(View.GONE);
        } else if (v == passwordEdit && hasFocus
                && !TextUtils.isEmpty(passwordEdit.getText())) {
            clearPasswordIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_login layout; initViews() runs after setContentView so findViewById
        // finds the views, and before loadRandomUserName() so the fields exist to be filled.
        setContentView(R.layout.activity_login);
        initViews();
        loadRandomUserName();
    }

    @Override
	public boolean handleMessage(Message msg) {
		// The codes in use come from the listener callbacks below: 3 for cancel, 4 for error, and
		// 5 for success with the PlatformDb in obj.
		switch (msg.what) {
		case 1:
			Toast.makeText(this, R.string.user_pwd_or_id_error, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this, getString(R.string.link_login_failed, msg.obj), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this, R.string.login_cancelled, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(this, R.string.login_error, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
			// obj is the platform's db put there by onComplete; thirdPartyLogin() reads the user
			// fields from it.
			PlatformDb db = (PlatformDb) msg.obj;
			thirdPartyLogin(db);
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Only the user-info action is reported, as code 3 delivered to this activity's
			// handleMessage.
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = arg0.getDb();
			// The db travels in the message so that ThirdLoginTask is started from handleMessage
			// rather than inside this callback.
			UIHandler.sendMessage(msg, this);
		}
		System.out.println(arg2);
	}

	@Override
	public void onError(Platform arg0, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Only user-info failures post code 4, but the stack trace prints for any action.
			UIHandler.sendEmptyMessage(4, this);
		}
		t.printStackTrace();
	}
}
