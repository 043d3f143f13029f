/*
 * Reads codeView when pressed and copies that text to the clipboard, followed by the content_copy
 * toast.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 领取成功对话框的兑换按钮：复制框中的礼包码。
 */
class GiftExchangeClickListener implements View.OnClickListener {
	final boolean useBean;
	final Context context;
	final String id;
	final int type;
	final EditText codeView;

	GiftExchangeClickListener(final boolean useBean, final Context context, final String id, final int type, final EditText codeView) {
		this.useBean = useBean;
		this.context = context;
		this.id = id;
		this.type = type;
		this.codeView = codeView;
	}

	@Override
	public void onClick(View v) {
		// 把框里（可能改过）的礼包码放进剪贴板
		CommonUtility.setClipBoard(context, codeView.getText().toString());
		// The toast confirms the copy done just above.
		CommonUtility.showToast(context, context.getString(R.string.content_copy));
	}
}
