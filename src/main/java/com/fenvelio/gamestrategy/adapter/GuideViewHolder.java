/*
 * Shared row holder for both guide lists, typed to BaseAdapter so either adapter can own it; only
 * the adapter link is set here.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * FavGuideListAdapter、GuideListAdapter 一行的视图。
 */
class GuideViewHolder {
	final BaseAdapter adapter;
	TextView titleText;
	TextView updateWordText;
	TextView updateTimeText;
	TextView likesText;
	RelativeLayout bubbleLayout;
	TextView titleView;
	TextView subtitleView;
	RelativeLayout layout;

	GuideViewHolder(BaseAdapter adapter) {
		this.adapter = adapter;
	}
}
