/*
 * Groups the widgets of one gift pack row: name, time, remaining count, logo, button views and the
 * root layout, plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * GiftMianAdapter 一行的视图。
 */
class PackViewHolder {
	final GiftMianAdapter adapter;
	TextView nameView;
	TextView timeView;
	TextView remainView;
	ImageView logoView;
	TextView buttonView;
	TextView buttonText;
	RelativeLayout rootLayout;

	PackViewHolder(GiftMianAdapter adapter) {
		this.adapter = adapter;
	}
}
