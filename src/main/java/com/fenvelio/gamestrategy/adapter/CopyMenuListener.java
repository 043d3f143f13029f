/*
 * Same copy action as CopyMenuClickListener but bound to GroupMessageAdapter's popup, which must
 * be non-null when the button is pressed.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 复制菜单的“复制”：关闭菜单，把消息文字放进剪贴板并提示。
 */
class CopyMenuListener implements View.OnClickListener {
	final GroupMessageAdapter adapter;
	final String text;

	CopyMenuListener(final GroupMessageAdapter adapter, final String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		adapter.popupWindow.dismiss();
		// The text was fixed at construction, so a later menu for another message needs a new
		// listener.
		CommonUtility.setClipBoard(adapter.context, text);
		CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.content_copy));
	}
}
