/*
 * Holds the icon, badge, name, size and count views of one game circle grid cell, plus its
 * adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GameCircleGridViewHolder {
	final GameCircleGridAdapter adapter;
	ImageView iconView;
	ImageView badgeView;
	TextView nameView;
	TextView sizeView;
	TextView countView;

	GameCircleGridViewHolder(final GameCircleGridAdapter adapter) {
		this.adapter = adapter;
	}
}
