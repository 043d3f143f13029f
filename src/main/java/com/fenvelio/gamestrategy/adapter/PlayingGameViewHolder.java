/*
 * Caches the icon and name views of one PlayingGameAdapter row, together with its owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * PlayingGameAdapter 一行的视图。
 */
class PlayingGameViewHolder {
	final PlayingGameAdapter adapter;
	ImageView iconView;
	TextView nameText;

	PlayingGameViewHolder(PlayingGameAdapter adapter) {
		this.adapter = adapter;
	}
}
