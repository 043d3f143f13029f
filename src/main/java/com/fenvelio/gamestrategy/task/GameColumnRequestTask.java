/*
 * Builds a guide/page request with gameId as its single parameter and GuidePageRespBody as the
 * response class; callers supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.GuidePageRespBody;

/**
 * 游戏攻略首页（guide/page）：gameId 游戏编号，回答 GuidePageRespBody（游戏名、攻略栏目、礼包栏目、更新时间）。
 * canCancel 只是调用者的标记，请求里不带。
 */
public class GameColumnRequestTask extends RequestTask<GuidePageRespBody> {

	public GameColumnRequestTask(Context context, View loadingView, boolean showLoadingView, String gameId, boolean canCancel) {
		super(context, loadingView, showLoadingView, "guide/page", GuidePageRespBody.class);
		param("gameId", gameId);
	}
}
