/*
 * Routes a tap on a SystemMsgAdapter row by message type. Type 2 opens NewFriendListActivity. Any
 * other type is forwarded to the adapter's onItemClickListener at the row's index.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.NewFriendListActivity;
import com.fenvelio.gamestrategy.bean.SystemMessage;

/**
 * 系统消息：带“处理”链接的（类型 2，好友请求）打开新朋友页去处理；其他的交给界面的条目监听。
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
			// 其他消息交给界面设下的条目监听（浮窗里打开消息指向的页面）
			for (int i = 0; adapter.onItemClickListener != null && i < adapter.getCount(); i++) {
				// Matching is by reference, so every position holding this exact object is
				// reported, with a null parent and id 0. A null listener skips the loop entirely.
				if (adapter.getItem(i) == message) {
					adapter.onItemClickListener.onItemClick(null, v, i, 0);
				}
			}
			return;
		}
		Intent intent = new Intent(adapter.context, NewFriendListActivity.class);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
