/*
 * Collects a verification message, prefilled with the user's nickname, and sends AddFriendReqTask
 * for the targetId from the opening intent. When the server accepts, the same message also goes
 * through FtManager to the target with a {w}-joined extra field, and the screen closes.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.task.AddFriendReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;

import java.util.UUID;

/**
 * 加好友验证：填写验证信息，发送好友请求（TARGET_ID 为对方）。服务器记下请求后，经 IM 通知对方
 * （自定义字段以 CheckBroadCastReceiver.addFriendTag 结尾，对方存入新的好友列表）。
 */
public class VerificationActivity extends BaseActivity {

	private EditText reasonEdit;

	String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification);
		targetId = getIntent().getStringExtra("TARGET_ID");
		findViewById(R.id.back_btn).setOnClickListener(this);
		reasonEdit = (EditText) findViewById(R.id.friend_title_et);
		UserInfo userInfo = PreferenceUtils.getUserValue();
		// A null nickname leaves only the prefix, so the field never shows the text null.
		reasonEdit.setText("我是" + (userInfo.getNickname() == null ? "" : userInfo.getNickname()));
		findViewById(R.id.friend_submit_btn).setOnClickListener(this);
	}

	private void sendRequest() {
		// The text is captured as final, so the callback sends exactly what was submitted even if
		// the field is edited during the request.
		final String reason = reasonEdit.getText().toString().trim();
		AsyncUtils.execute(new AddFriendReqTask(this, null, true, targetId, reason) {

			@Override
			public void handleAddResult(boolean status, Data<Body> data, String message) {
				CommonUtility.showToast(VerificationActivity.this, message);
				// The toast shows for every outcome; only an accepted request notifies the target
				// and closes the screen.
				if (status && 200 == data.getHead().getSt()) {
					UserInfo userInfo = PreferenceUtils.getUserValue();
					FtManager.getInstance().ftTextSend(reason, new String[] { targetId }, FtParam.FtBusType.FT_BT_12N,
							userInfo.getNickname() + "{w}" + userInfo.getPhoto() + "{w}"
									+ UUID.randomUUID().toString() + "{w}" + CheckBroadCastReceiver.addFriendTag);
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
		case R.id.friend_submit_btn:
			sendRequest();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
