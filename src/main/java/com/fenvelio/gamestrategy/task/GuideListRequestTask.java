/*
 * Loads the guide list of one game board from guide/list using gameId and boardId; the result
 * arrives through the base onPost, which callers override to read GuideListRespBody.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.GuideListRespBody;

/**
 * 栏目攻略列表（guide/list）：gameId 游戏编号，boardId 栏目编号，回答 GuideListRespBody。
 */
public class GuideListRequestTask extends RequestTask<GuideListRespBody> {

	public GuideListRequestTask(Context context, View loadingView, boolean showLoadingView, String gameId, String boardId) {
		super(context, loadingView, showLoadingView, "guide/list", GuideListRespBody.class);
		param("gameId", gameId);
		param("boardId", boardId);
	}
}
