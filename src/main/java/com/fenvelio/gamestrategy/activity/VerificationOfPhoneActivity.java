/*
 * Runs phone verification through one method. request(null) asks PhoneVerifyReqTask to send a code
 * to the entered number, and request(code) submits the typed code. Only a successful submit sets
 * result 200 and closes; a successful code request just toasts the server message.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.PhoneVerifyReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 验证手机号（看通讯录好友之前）：取验证码，提交验证码；验证成功后以结果码 200 返回。
 */
public class VerificationOfPhoneActivity extends BaseActivity {

	private EditText phoneEdit;

	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_phone_num);
		findViewById(R.id.back_btn).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.person_phone_tv);
		codeEdit = (EditText) findViewById(R.id.code_et);
		findViewById(R.id.get_code_btn).setOnClickListener(this);
		findViewById(R.id.friend_submit_btn).setOnClickListener(this);
	}

	/**
	 * A null code means fetch a code and a non-null one means verify; the phone must be non-blank
	 * either way. An empty typed code is still non-null and is sent as it is.
	 */
	private void request(final String code) {
		String phone = phoneEdit.getText().toString().trim();
		if (phone.length() == 0) {
			CommonUtility.showToast(this, getString(R.string.phone_hint));
			return;
		}
		AsyncUtils.execute(new PhoneVerifyReqTask(this, null, true, phone, code) {

			@Override
			public void handleVerifyResult(boolean status, Data<Body> data, String message) {
				CommonUtility.showToast(VerificationOfPhoneActivity.this, message);
				// Checking code != null keeps a successful code fetch from closing the screen.
				if (code != null && status && 200 == data.getHead().getSt()) {
					setResult(200);
					finish();
				}
			}
		}, new Void[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.get_code_btn:
			request(null);
			break;
		case R.id.friend_submit_btn:
			request(codeEdit.getText().toString().trim());
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
