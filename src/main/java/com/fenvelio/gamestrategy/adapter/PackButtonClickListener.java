/*
 * Marks the pack at the stored position as the adapter's current pack, then passes the position
 * and the pack's status to the adapter's claimGift.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.Pack;

/**
 * 礼包行的按钮：领取或淘号。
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
		// 按钮只在可领取（3）和淘号（4）时可点：按当前状态领取或淘号，成功后弹出礼包码对话框
		adapter.claimGift(position, pack.getStatus());
	}
}
