/*
 * Holds the title and time views for one row of GameDetailInfoAdapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.TextView;

class GameDetailInfoViewHolder {
	final GameDetailInfoAdapter adapter;
	public TextView titleView;
	public TextView timeView;

	GameDetailInfoViewHolder(final GameDetailInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
