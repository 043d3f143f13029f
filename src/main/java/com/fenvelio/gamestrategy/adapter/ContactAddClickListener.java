package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.VerificationActivity;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;

/**
 * 通讯录联系人的“添加”按钮：打开加好友验证页。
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
		Intent intent = new Intent(adapter.context, VerificationActivity.class);
		intent.putExtra("TARGET_ID", contact.getUid());
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
