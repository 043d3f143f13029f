/*
 * Records the pack as the adapter's selectedPack, then copies its pack code to the clipboard and
 * confirms with the content_copy toast.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 我的礼包行的按钮：复制礼包码。
 */
class GiftButtonClickListener implements View.OnClickListener {
	final MyGiftAdapter adapter;
	final Pack pack;

	GiftButtonClickListener(final MyGiftAdapter adapter, final Pack pack) {
		this.adapter = adapter;
		this.pack = pack;
	}

	@Override
	public void onClick(View v) {
		// Set before copying, so selectedPack always holds the pack whose button was pressed last.
		adapter.selectedPack = pack;
		CommonUtility.setClipBoard(adapter.context, pack.getPackcode());
		CommonUtility.showToast(adapter.context, adapter.context.getString(R.string.content_copy));
	}
}
