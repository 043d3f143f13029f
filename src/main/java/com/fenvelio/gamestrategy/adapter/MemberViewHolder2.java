package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * GroupVoiceMemberAdapter 一行的视图。
 */
class MemberViewHolder2 {
	final GroupVoiceMemberAdapter adapter;
	TextView nameText;
	ImageView avatarImage;
	ImageView deleteBadge;
	Button unreadLabel;

	MemberViewHolder2(GroupVoiceMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
