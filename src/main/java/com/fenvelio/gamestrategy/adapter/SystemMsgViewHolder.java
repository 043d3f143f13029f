/*
 * Caches the content and time views of one SystemMsgAdapter row.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.TextView;

/**
 * SystemMsgAdapter 一行的视图。
 */
class SystemMsgViewHolder {
	final SystemMsgAdapter adapter;
	TextView content;
	TextView time;

	SystemMsgViewHolder(SystemMsgAdapter adapter) {
		this.adapter = adapter;
	}
}
