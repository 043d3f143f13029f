/*
 * Joins a group voice session from an invite message. The message's recordLength is split on the
 * literal {*} separator, and the meeting number and config id are passed to the voice chat screen
 * in join mode with an empty group id.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;

/**
 * 群语音邀请消息（“点击加入”）：加入邀请里的群语音。
 * 邀请内容 "{w}" 之后的部分（CheckBroadCastReceiver 存在 recordLength）形如 邀请人id{*}会议号{*}configId{*}标识。
 */
class LinkClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final ChatMessage message;

	LinkClickListener(final MessageAdapter adapter, final ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Braces and the asterisk are escaped so the regex matches the literal text {*}, e.g.
		// a{*}b{*}c{*}d splits into [a, b, c, d], of which b and c are used.
		String[] parts = message.getRecordLength().split("\\{\\*\\}");
		Intent intent = new Intent(adapter.context, GroupVoiceChatActivity.class);
		intent.putExtra("groupId", "");
		// The value must hold at least three parts, since index 2 is read next.
		intent.putExtra("confaccnum", parts[1]);
		intent.putExtra("configId", parts[2]);
		intent.putExtra("intoGameType", "list");
		intent.putExtra("type", GroupVoiceChatActivity.TYPE_JOIN);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
