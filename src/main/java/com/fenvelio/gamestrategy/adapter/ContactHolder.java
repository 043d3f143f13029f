/*
 * Plain field bag for one contact row: only the adapter link is set here, so every view field
 * stays null until the code that creates the holder assigns it.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ContactsFriendsListAdapter 一行的视图。
 */
class ContactHolder {
	final ContactsFriendsListAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	LinearLayout layout;
	TextView levelView;
	Button addButton;
	TextView friendLabel;

	ContactHolder(ContactsFriendsListAdapter adapter) {
		this.adapter = adapter;
	}
}
