package com.fenvelio.gamestrategy.adapter;

import android.view.View;

/**
 * 首页礼包行的按钮：按礼包当前状态走领取流程。
 */
class ButtonClickListener implements View.OnClickListener {
	final HomeGiftAdapter adapter;
	final int position;

	ButtonClickListener(final HomeGiftAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.exchangeGift(position, adapter.packs.get(position).getStatus());
	}
}
