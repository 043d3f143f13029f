package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * HomeGiftAdapter 一行的视图。
 */
class PackViewHolder2 {
	final HomeGiftAdapter adapter;
	TextView titleText;
	TextView timeText;
	TextView remainText;
	ImageView logoView;
	TextView actionButton;
	TextView statusText;
	RelativeLayout actionLayout;

	PackViewHolder2(HomeGiftAdapter adapter) {
		this.adapter = adapter;
	}
}
