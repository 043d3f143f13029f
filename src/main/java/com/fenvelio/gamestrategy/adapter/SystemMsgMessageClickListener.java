package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.NewFriendListActivity;
import com.fenvelio.gamestrategy.bean.SystemMessage;

/**
 * 悬浮窗里的系统消息：带“处理”链接的（类型 2，好友请求）打开新朋友页去处理。
 */
class SystemMsgMessageClickListener implements View.OnClickListener {
	final SystemMsgAdapter adapter;
	final SystemMessage message;

	SystemMsgMessageClickListener(final SystemMsgAdapter adapter, final SystemMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (2 != message.getType()) {
			return;
		}
		Intent intent = new Intent(adapter.context, NewFriendListActivity.class);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
