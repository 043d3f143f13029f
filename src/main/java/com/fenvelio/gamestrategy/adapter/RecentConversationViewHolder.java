/*
 * Caches the icon, name, content, time and unread views of one RecentConversationAdapter row, plus
 * its adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecentConversationAdapter 一行的视图。
 */
class RecentConversationViewHolder {
	final RecentConversationAdapter adapter;
	ImageView icon;
	TextView name;
	TextView content;
	TextView time;
	TextView unread;

	RecentConversationViewHolder(RecentConversationAdapter adapter) {
		this.adapter = adapter;
	}
}
