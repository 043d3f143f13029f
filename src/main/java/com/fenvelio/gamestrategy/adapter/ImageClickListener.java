/*
 * Opens the outgoing-call screen for the peer of the current private chat. The peer's id is passed
 * as the phone number, and the nickname and avatar go with it, all read from the shared adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;

/**
 * 私聊里的通话记录：点击回拨对方。
 */
class ImageClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	ImageClickListener(final MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TelephoneCallActivity.class);
		intent.putExtra("phoneNum", adapter.peerId);
		intent.putExtra("name", adapter.peerNickname);
		intent.putExtra("photo", adapter.peerAvatarUrl);
		intent.putExtra("type", TelephoneCallActivity.TYPE_CALL_OUT);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, otherwise Android rejects the call; an Activity context keeps
		// the new screen in its own task.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
