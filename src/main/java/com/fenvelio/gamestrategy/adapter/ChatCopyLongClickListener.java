package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

/**
 * 文字消息长按：弹出复制菜单。
 */
class ChatCopyLongClickListener implements View.OnLongClickListener {
	final MessageAdapter adapter;
	final Context context;
	final String content;

	ChatCopyLongClickListener(final MessageAdapter adapter, final Context context, final String content) {
		this.adapter = adapter;
		this.context = context;
		this.content = content;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.showCopyMenu(content);
		return true;
	}
}
