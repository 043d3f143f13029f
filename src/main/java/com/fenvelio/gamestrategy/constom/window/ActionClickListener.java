/*
 * On each click, reads the pack's status at that moment and passes it to the detail view's
 * receivePack.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.view.View;

/**
 * 礼包详情的领取/淘号按钮：按礼包当前状态领取。
 */
class ActionClickListener implements View.OnClickListener {

	final FloatGiftDetailView giftDetailView;

	ActionClickListener(FloatGiftDetailView view) {
		giftDetailView = view;
	}

	@Override
	public void onClick(View v) {
		giftDetailView.receivePack(giftDetailView.pack.getStatus());
	}
}
