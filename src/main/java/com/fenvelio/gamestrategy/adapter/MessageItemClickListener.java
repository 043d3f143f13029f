/*
 * Shows a system message in a dialog with its title and full text. The message is looked up by the
 * stored position at click time, and the 确定 button, having no listener, only closes the dialog.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Message;

/**
 * 系统消息行：弹框显示消息的标题和全文。
 */
class MessageItemClickListener implements View.OnClickListener {
	final MessageListAdapter adapter;
	final int position;

	MessageItemClickListener(final MessageListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message message = adapter.messages.get(position);
		new AlertDialog.Builder(adapter.context).setTitle(message.getTitle()).setMessage(message.getContent())
				.setPositiveButton("确定", null).show();
	}
}
