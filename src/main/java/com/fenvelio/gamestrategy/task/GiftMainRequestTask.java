/*
 * Sends gift/list with gameId and the int page. It sets no result handling of its own; callers
 * supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.AllPackRespBody;

/**
 * 礼包列表（gift/list）：gameId 游戏编号（"-1" 全部），page 页码（从 1 开始），回答 AllPackRespBody。
 */
public class GiftMainRequestTask extends RequestTask<AllPackRespBody> {

	public GiftMainRequestTask(Context context, View loadingView, boolean showLoadingView, String gameId, int page) {
		super(context, loadingView, showLoadingView, "gift/list", AllPackRespBody.class);
		param("gameId", gameId);
		param("page", page);
	}
}
