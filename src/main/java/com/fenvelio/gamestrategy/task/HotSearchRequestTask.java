/*
 * Fetches one page of hot-searched games from game/hot and forwards the NewGuideRespBody result
 * from onPost to handleResult, an empty hook that callers override; login status is not checked
 * here.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;

/**
 * 热门搜索的游戏（game/hot，关键词云用）：page 页码。
 */
public class HotSearchRequestTask extends RequestTask<NewGuideRespBody> {

	public HotSearchRequestTask(Context context, View loadingView, boolean showLoadingView, int page) {
		super(context, loadingView, showLoadingView, "game/hot", NewGuideRespBody.class);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<NewGuideRespBody> data, String msg) {
		handleResult(ok, data, msg);
	}

	public void handleResult(boolean status, Data<NewGuideRespBody> data, String message) {
	}
}
