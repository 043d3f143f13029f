/*
 * Widgets of one friend row; apart from the adapter link, every field is null until assigned.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * MyFriendsListAdapter 一行的视图。
 */
class FriendViewHolder {
	final MyFriendsListAdapter adapter;
	ImageView avatarView;
	TextView nicknameText;
	LinearLayout container;
	TextView levelText;
	TextView addText;

	FriendViewHolder(MyFriendsListAdapter adapter) {
		this.adapter = adapter;
	}
}
