package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.Pack;

/**
 * 礼包行的按钮：已领取的再次显示礼包码，其他状态走领取流程。
 */
class PackButtonClickListener implements View.OnClickListener {
	final GiftMianAdapter adapter;
	final int position;

	PackButtonClickListener(final GiftMianAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Pack pack = adapter.packs.get(position);
		adapter.currentPack = pack;
		if (3 == pack.getStatus()) {
			GiftMianAdapter.showGiftDialog(adapter.context, 0, pack.getId() + "", pack.getId() + "", pack.getPackcode(), false);
		} else {
			adapter.claimGift(position, pack.getStatus());
		}
	}
}
