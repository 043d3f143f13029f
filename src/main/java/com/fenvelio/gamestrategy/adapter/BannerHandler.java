package com.fenvelio.gamestrategy.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 横幅翻页：收到消息 0 时把 ViewPager 往后翻一页，其他消息不理。
 */
class BannerHandler extends Handler {
	final HeaderBannerFragmentAdapter adapter;

	BannerHandler(final HeaderBannerFragmentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			adapter.pager.setCurrentItem(adapter.pager.getCurrentItem() + 1);
		}
	}
}
