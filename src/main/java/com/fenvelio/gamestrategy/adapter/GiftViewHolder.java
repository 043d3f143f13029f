/*
 * Widgets of one gift row; only the adapter link is set here.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * MyGiftAdapter 一行的视图。
 */
class GiftViewHolder {
	final MyGiftAdapter adapter;
	TextView titleText;
	TextView dateText;
	ImageView logoView;
	TextView codeText;
	Button button;
	CheckBox checkBox;

	GiftViewHolder(MyGiftAdapter adapter) {
		this.adapter = adapter;
	}
}
