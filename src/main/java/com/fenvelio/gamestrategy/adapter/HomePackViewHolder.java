/*
 * Groups the widgets of one home-page gift row with the adapter that owns it; the constructor sets
 * only the adapter, and the view fields are assigned afterwards.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * HomeGiftAdapter 一行的视图。
 */
class HomePackViewHolder {
	final HomeGiftAdapter adapter;
	TextView titleText;
	TextView timeText;
	TextView remainText;
	ImageView logoView;
	TextView actionButton;
	TextView statusText;
	RelativeLayout actionLayout;

	HomePackViewHolder(HomeGiftAdapter adapter) {
		this.adapter = adapter;
	}
}
