/*
 * Turns a clicked address-book contact into a SimpleUser with its uid, nickname and photo, and
 * opens UserInfoActivity with it under "SIMPLE_USER", unless the adapter has clicks turned off.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;

/**
 * 通讯录联系人：点击打开其资料页。
 */
class ContactItemClickListener implements View.OnClickListener {
	final ContactsFriendsListAdapter adapter;
	final SimpleContacts contact;

	ContactItemClickListener(final ContactsFriendsListAdapter adapter, final SimpleContacts contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// 只有可点击的列表才打开资料页
		if (!adapter.enableClick) {
			return;
		}
		// Only these three fields are copied; every other SimpleUser field keeps its default.
		SimpleUser user = new SimpleUser();
		user.setId(contact.getUid());
		user.setNickname(contact.getNickname());
		user.setPhoto(contact.getPhoto());
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("SIMPLE_USER", user);
		// A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added;
		// without it startActivity throws.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
