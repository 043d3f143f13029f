/*
 * Like GiftCodeClickListener, it shows the content_copy toast through the stored context and
 * leaves the clipboard untouched.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 礼包码对话框的复制按钮。
 */
class GiftCopyClickListener implements View.OnClickListener {
	final Context context;
	final String packId;

	GiftCopyClickListener(final Context context, final String packId) {
		this.context = context;
		this.packId = packId;
	}

	@Override
	public void onClick(View v) {
		// 对话框打开时礼包码已放进剪贴板，这里提示已复制
		CommonUtility.showToast(context, context.getString(R.string.content_copy));
	}
}
