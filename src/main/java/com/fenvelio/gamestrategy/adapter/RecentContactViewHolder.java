/*
 * Caches the avatar, name, location, level, action and time views of one RecentContactListAdapter
 * row, plus its adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecentContactListAdapter 一行的视图。
 */
class RecentContactViewHolder {
	final RecentContactListAdapter adapter;
	ImageView avatarView;
	TextView nameText;
	TextView locationText;
	TextView levelText;
	TextView actionText;
	TextView timeText;

	RecentContactViewHolder(RecentContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
