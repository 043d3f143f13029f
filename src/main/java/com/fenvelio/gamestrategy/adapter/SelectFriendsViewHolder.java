/*
 * Caches the avatar, nickname, container and checkbox of one SelectFriendsListAdapter row.
 * SelectFriendsClickListener reads this holder back from the row's tag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SelectFriendsListAdapter 一行的视图。
 */
class SelectFriendsViewHolder {
	final SelectFriendsListAdapter adapter;
	ImageView avatar;
	TextView nickname;
	LinearLayout container;
	CheckBox checkBox;

	SelectFriendsViewHolder(SelectFriendsListAdapter adapter) {
		this.adapter = adapter;
	}
}
