/*
 * Groups the widgets of one information row: title, time, cover, type icon and container, plus the
 * owning adapter; the view fields are assigned after construction.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * InformationAdapter 一行的视图。
 */
class InformationViewHolder {
	final InformationAdapter adapter;
	TextView titleText;
	TextView timeText;
	ImageView coverView;
	LinearLayout container;
	ImageView typeIcon;

	InformationViewHolder(InformationAdapter adapter) {
		this.adapter = adapter;
	}
}
