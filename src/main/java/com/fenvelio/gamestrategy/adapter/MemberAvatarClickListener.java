/*
 * Opens a group member's profile from the group info grid. The contact's uid, nickname and photo
 * are copied into a new SimpleUser, and nothing happens while the adapter is in remove mode.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;

/**
 * 群资料成员头像：打开成员资料页。
 */
class MemberAvatarClickListener implements View.OnClickListener {
	final GroupInfoMemberAdapter adapter;
	final SimpleContacts contact;

	MemberAvatarClickListener(final GroupInfoMemberAdapter adapter, final SimpleContacts contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// 删除模式下点头像不跳转
		if (adapter.canRemove) {
			return;
		}
		// The profile screen gets a SimpleUser under the SIMPLE_USER key, the same key the nearby
		// and player list listeners here use.
		SimpleUser user = new SimpleUser();
		user.setId(contact.getUid());
		user.setNickname(contact.getNickname());
		user.setPhoto(contact.getPhoto());
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("SIMPLE_USER", user);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
