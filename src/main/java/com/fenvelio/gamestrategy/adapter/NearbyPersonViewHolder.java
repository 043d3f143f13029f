/*
 * Groups the widgets of one nearby person row: avatar, name, distance, level, three game icon
 * slots and the row layout, plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * NearbyPersonListAdapter 一行的视图。
 */
class NearbyPersonViewHolder {
	final NearbyPersonListAdapter adapter;
	ImageView avatarView;
	TextView nameText;
	TextView distanceText;
	TextView levelText;
	ImageView gameIcon1;
	ImageView gameIcon2;
	ImageView gameIcon3;
	LinearLayout itemLayout;

	NearbyPersonViewHolder(NearbyPersonListAdapter adapter) {
		this.adapter = adapter;
	}
}
