package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.VerificationActivity;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.task.AppState;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;

/**
 * 通讯录联系人的“添加”按钮：打开加好友验证页（悬浮窗里打开悬浮的验证窗）。
 */
class ContactAddClickListener implements View.OnClickListener {
	final ContactsFriendsListAdapter adapter;
	final SimpleContacts contact;

	ContactAddClickListener(final ContactsFriendsListAdapter adapter, final SimpleContacts contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		if (!(adapter.context instanceof Activity)) {
			// 悬浮窗里的列表：在悬浮的好友验证窗（好友窗的 ADD_VERIFY_VIEW 层）里填写验证信息
			FriendsWindowManager.createBigWindow(adapter.context, AppState.getTopPackageName(), contact.getUid(), "", "", "", FriendsWindowManager.ADD_VERIFY_VIEW, true);
			return;
		}
		Intent intent = new Intent(adapter.context, VerificationActivity.class);
		intent.putExtra("TARGET_ID", contact.getUid());
		adapter.context.startActivity(intent);
	}
}
