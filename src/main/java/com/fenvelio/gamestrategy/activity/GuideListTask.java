/*
 * Requests hot-search guides for NewSearchActivity and passes them to setHotResults when the reply
 * is a 200 with a body.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.HotSearchRequestTask;

/**
 * 热门搜索词：取回的游戏交给 NewSearchActivity 的关键词云，之后摇一摇可再取一次。
 */
class GuideListTask extends HotSearchRequestTask {

	private final NewSearchActivity activity;

	GuideListTask(NewSearchActivity activity, Context context, View loadingView, boolean showLoadingView, int page) {
		super(context, loadingView, showLoadingView, page);
		this.activity = activity;
	}

	@Override
	public void handleResult(boolean status, Data<NewGuideRespBody> data, String message) {
		if (status && 200 == data.getHead().getSt() && data.getBody() != null) {
			activity.setHotResults(data.getBody().getGuides());
		}
		// Set after every reply, failures included, so a later shake can start another request.
		activity.shakeReady = true;
	}
}
