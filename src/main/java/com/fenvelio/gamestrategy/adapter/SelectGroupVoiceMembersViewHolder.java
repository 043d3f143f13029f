/*
 * Caches the avatar, nickname, container and checkbox of one SelectGroupVoiceMemersAdapter row.
 * The row click listener reads this holder from the view tag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SelectGroupVoiceMemersAdapter 一行的视图。
 */
class SelectGroupVoiceMembersViewHolder {
	final SelectGroupVoiceMemersAdapter adapter;
	ImageView avatar;
	TextView nickname;
	LinearLayout container;
	CheckBox checkBox;

	SelectGroupVoiceMembersViewHolder(SelectGroupVoiceMemersAdapter adapter) {
		this.adapter = adapter;
	}
}
