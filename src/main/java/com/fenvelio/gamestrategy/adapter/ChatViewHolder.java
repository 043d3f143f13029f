package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * MessageAdapter 一行的视图。
 */
class ChatViewHolder {
	final MessageAdapter adapter;
	TextView timeText;
	ImageView avatarView;
	TextView contentText;
	TextView durationText;
	ImageView voiceIcon;

	ChatViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
