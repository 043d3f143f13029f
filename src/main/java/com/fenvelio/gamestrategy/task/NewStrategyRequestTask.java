/*
 * Loads the latest guides from guide/new for gameId, where "-1" means any game, starting at
 * position; position is sent as its decimal string, and callers read the result by overriding
 * onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.NewGuideRespBody;

/**
 * 最新攻略 / 猜你喜欢（guide/new）：gameId 游戏编号（"-1" 为不限），position 起始位置，回答 NewGuideRespBody。
 */
public class NewStrategyRequestTask extends RequestTask<NewGuideRespBody> {

	public NewStrategyRequestTask(Context context, View loadingView, boolean showLoadingView, String gameId, int position) {
		super(context, loadingView, showLoadingView, "guide/new", NewGuideRespBody.class);
		param("gameId", gameId);
		param("position", position);
	}
}
