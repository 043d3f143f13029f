/*
 * Groups the widgets of one left-menu row: name, selection marker and icon, plus the owning
 * adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * LeftMenuAdapter 一行的视图。
 */
class LeftMenuViewHolder {
	final LeftMenuAdapter adapter;
	TextView nameText;
	ImageView selectedView;
	ImageView iconView;

	LeftMenuViewHolder(LeftMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
