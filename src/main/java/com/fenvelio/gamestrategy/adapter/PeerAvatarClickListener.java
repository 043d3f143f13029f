/*
 * Opens the chat peer's profile by building a SimpleUser from the adapter's peer id, nickname and
 * avatar URL. The stored message is never read, so every peer avatar in the conversation opens the
 * same profile.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;

/**
 * 私聊里对方的头像：打开对方资料页。
 */
class PeerAvatarClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final ChatMessage message;

	PeerAvatarClickListener(final MessageAdapter adapter, final ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		SimpleUser user = new SimpleUser();
		user.setId(adapter.peerId);
		user.setNickname(adapter.peerNickname);
		user.setPhoto(adapter.peerAvatarUrl);
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("SIMPLE_USER", user);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
