/*
 * Passes the current pack's status straight to GiftDetailActivity.exchange, which decides what the
 * tap does.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 礼品详情的动作按钮：按礼包当前状态领取（3）或淘号（4）。
 */
class GiftActionClickListener implements View.OnClickListener {

	final GiftDetailActivity activity;

	GiftActionClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exchange(activity.pack.getStatus());
	}
}
