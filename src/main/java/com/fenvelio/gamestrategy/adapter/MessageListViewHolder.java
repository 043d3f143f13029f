/*
 * Groups the widgets of one system message row: title, content, icon, date icon and unread marker,
 * plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * MessageListAdapter 一行的视图。
 */
class MessageListViewHolder {
	final MessageListAdapter adapter;
	TextView titleText;
	TextView contentText;
	ImageView iconView;
	ImageView dateIcon;
	TextView unreadView;

	MessageListViewHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
