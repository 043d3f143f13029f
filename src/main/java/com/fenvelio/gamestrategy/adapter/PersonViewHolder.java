/*
 * Groups the widgets of one same-game player row: avatar, name, layout, level, add button and
 * friend label, plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PlayGamePersonsListAdapter 一行的视图。
 */
class PersonViewHolder {
	final PlayGamePersonsListAdapter adapter;
	ImageView avatarView;
	TextView nameText;
	LinearLayout itemLayout;
	TextView levelText;
	Button addButton;
	TextView friendText;

	PersonViewHolder(PlayGamePersonsListAdapter adapter) {
		this.adapter = adapter;
	}
}
