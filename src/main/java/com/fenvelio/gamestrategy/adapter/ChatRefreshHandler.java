package com.fenvelio.gamestrategy.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 语音播完后由播放监听发来消息，刷新列表让气泡恢复原样。
 */
class ChatRefreshHandler extends Handler {
	final MessageAdapter adapter;

	ChatRefreshHandler(final MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}
}
