/*
 * Holds the layout, title and subtitle views of one FavInfoAdapter row and keeps a reference to
 * that adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class FavInfoViewHolder {

    final FavInfoAdapter adapter;

    public RelativeLayout layout;
    public TextView titleView;
    public TextView subtitleView;

    FavInfoViewHolder(FavInfoAdapter adapter) {
	this.adapter = adapter;
    }
}
