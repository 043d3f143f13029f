/*
 * Caches the name, avatar, delete badge and unreadLabel views of one GroupVoiceMemberAdapter cell.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * GroupVoiceMemberAdapter 一行的视图。
 */
class VoiceMemberViewHolder {
	final GroupVoiceMemberAdapter adapter;
	TextView nameText;
	ImageView avatarImage;
	ImageView deleteBadge;
	Button unreadLabel;

	VoiceMemberViewHolder(GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
