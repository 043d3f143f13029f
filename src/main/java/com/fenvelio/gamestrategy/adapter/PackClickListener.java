/*
 * Shows the details of the pack at the stored position in one of three ways. With an anchor view
 * it opens a floating gift-detail window. With a fragment it starts the detail activity for a
 * result under code 200. Otherwise it starts the activity plainly.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GiftDetailActivity;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

/**
 * 礼包行：打开礼包详情（悬浮窗里打开礼包详情悬浮窗）。
 */
class PackClickListener implements View.OnClickListener {
	final GiftMianAdapter adapter;
	final int position;

	PackClickListener(final GiftMianAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Pack pack = adapter.packs.get(position);
		if (adapter.useAnchorView) {
			// The pack reaches the floating window through the static GuideWindowManager.pack
			// field, not an argument, so it must be set before createBigWindow runs.
			GuideWindowManager.pack = pack;
			GuideWindowManager.createBigWindow(adapter.context, adapter.pageTag, "", "", "", "", null,
					GuideWindowManager.GIFT_DETAIL_VIEW, true);
			return;
		}
		Intent intent = new Intent(adapter.context, GiftDetailActivity.class);
		intent.putExtra("pack", pack);
		intent.putExtra("isMy", false);
		// 详情界面领取后以结果 200 返回，列表（GiftListActivity.onActivityResult）重新加载
		if (adapter.fragment != null) {
			adapter.fragment.startActivityForResult(intent, 200);
			return;
		}
		// This plain start is reached only without a fragment, and the flag is added only for a
		// non-Activity context.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
