/*
 * Widgets of one group row; only the adapter link is set here, the rest stay null until assigned.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * GroupChatListAdapter 一行的视图。
 */
class GroupViewHolder {
	final GroupChatListAdapter adapter;
	ImageView logoView;
	TextView titleView;
	TextView subtitleView;
	TextView nameView;
	TextView settingsView;
	LinearLayout rootLayout;

	GroupViewHolder(GroupChatListAdapter adapter) {
		this.adapter = adapter;
	}
}
