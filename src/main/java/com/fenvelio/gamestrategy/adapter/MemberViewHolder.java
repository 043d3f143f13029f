/*
 * Groups the widgets of one group-info member cell: name, avatar, remove marker and action button,
 * plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * GroupInfoMemberAdapter 一行的视图。
 */
class MemberViewHolder {
	final GroupInfoMemberAdapter adapter;
	TextView nameView;
	ImageView avatarView;
	ImageView removeView;
	Button actionButton;

	MemberViewHolder(GroupInfoMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
