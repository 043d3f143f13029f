/*
 * Groups the widgets of one group chat message row: send time, avatar, content, voice length and
 * sender name, plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * GroupMessageAdapter 一行的视图。
 */
class MessageViewHolder {
	final GroupMessageAdapter adapter;
	TextView sendTimeText;
	ImageView avatarImage;
	TextView contentText;
	TextView lengthText;
	TextView senderNameText;

	MessageViewHolder(GroupMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
