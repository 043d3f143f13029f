/*
 * Opens GiftDetailActivity for the pack at this position in adapter.packs, passing "isMy" as true.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GiftDetailActivity;
import com.fenvelio.gamestrategy.bean.Pack;

/**
 * 我的礼包行：打开礼包详情。
 */
class GiftItemClickListener implements View.OnClickListener {
	final MyGiftAdapter adapter;
	final int position;

	GiftItemClickListener(final MyGiftAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Read at click time, so the position must still index adapter.packs.
		Pack pack = adapter.packs.get(position);
		Intent intent = new Intent(adapter.context, GiftDetailActivity.class);
		intent.putExtra("pack", pack);
		intent.putExtra("isMy", true);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
