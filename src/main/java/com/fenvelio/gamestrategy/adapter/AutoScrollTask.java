package com.fenvelio.gamestrategy.adapter;

import java.util.TimerTask;

/**
 * 横幅自动翻页的定时任务：在计时线程里运行，只给适配器的 handler 发消息 0。
 */
class AutoScrollTask extends TimerTask {
	final HeaderBannerFragmentAdapter adapter;

	AutoScrollTask(final HeaderBannerFragmentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.handler.sendEmptyMessage(0);
	}
}
