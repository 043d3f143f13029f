/*
 * Holds the icon, arrow, name, member count, level and join button views for one row of
 * GameCircleHideAdapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GameCircleHideViewHolder {
	final GameCircleHideAdapter adapter;
	ImageView iconView;
	ImageView arrowView;
	TextView nameView;
	TextView memberCountView;
	TextView levelView;
	public Button joinButton;

	GameCircleHideViewHolder(final GameCircleHideAdapter adapter) {
		this.adapter = adapter;
	}
}
