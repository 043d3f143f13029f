/*
 * Groups the widgets of one post row: time, content, image, like and comment counts and two extra
 * text views, plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * UserMembersListAdapter 一行的视图。
 */
class MembersViewHolder {
	final UserMembersListAdapter adapter;
	TextView timeView;
	TextView contentView;
	ImageView imageView;
	TextView likeView;
	TextView commentView;
	TextView extraView1;
	TextView extraView2;

	MembersViewHolder(UserMembersListAdapter adapter) {
		this.adapter = adapter;
	}
}
