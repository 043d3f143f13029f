/*
 * Sends game/players with three int parameters, gameId, type and page. It sets no result handling
 * of its own; callers supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;

/**
 * 游戏内玩家列表（game/players）：gameId 游戏编号，type 筛选（-1 不限），page 页码（每页 40 个），回答 GamePlayerListRespBody。
 */
public class GamePlayerListReqTask extends RequestTask<GamePlayerListRespBody> {

	public GamePlayerListReqTask(Context context, View loadingView, boolean showLoadingView, int gameId, int type, int page) {
		super(context, loadingView, showLoadingView, "game/players", GamePlayerListRespBody.class);
		param("gameId", gameId);
		param("type", type);
		param("page", page);
	}
}
