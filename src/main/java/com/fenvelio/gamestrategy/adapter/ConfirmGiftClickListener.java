package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 首页领取成功对话框的确认按钮：复制框中的礼包码。
 */
class ConfirmGiftClickListener implements View.OnClickListener {
	final boolean embedded;
	final Context context;
	final String id;
	final int type;
	final EditText codeView;

	ConfirmGiftClickListener(final boolean embedded, final Context context, final String id, final int type, final EditText codeView) {
		this.embedded = embedded;
		this.context = context;
		this.id = id;
		this.type = type;
		this.codeView = codeView;
	}

	@Override
	public void onClick(View v) {
		// 把框里（可能改过）的礼包码放进剪贴板
		CommonUtility.setClipBoard(context, codeView.getText().toString());
		CommonUtility.showToast(context, context.getString(R.string.content_copy));
	}
}
