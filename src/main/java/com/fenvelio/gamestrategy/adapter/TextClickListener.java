/*
 * Joins the group voice session named in an invite message by opening GroupVoiceChatActivity in
 * TYPE_JOIN mode. The group id is parsed from the message content, and the configId is taken from
 * the file path.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;

/**
 * 群语音邀请消息（“点击加入”）：加入邀请里的群语音。
 * 内容形如 发送者{*}昵称{w}群id{w}消息id，会议 id 存在文件路径里。
 */
class TextClickListener implements View.OnClickListener {
	final GroupMessageAdapter adapter;
	final ChatMessage message;

	TextClickListener(final GroupMessageAdapter adapter, final ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		String[] parts = message.getContent().split("\\{w\\}");
		// Splitting "a{*}nick{w}g42{w}m7" gives ["a{*}nick", "g42", "m7"], so groupId is "g42".
		// Content without "{w}" yields one part and falls back to adapter.groupId.
		String groupId = parts.length > 1 ? parts[1] : adapter.groupId;
		Intent intent = new Intent(adapter.context, GroupVoiceChatActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("configId", message.getFilePath());
		intent.putExtra("intoGameType", "list");
		intent.putExtra("type", GroupVoiceChatActivity.TYPE_JOIN);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
