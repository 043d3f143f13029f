/*
 * Builds a game/detail request with gid as its only parameter and GameInfoRespBody as the response
 * class; callers supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.game.GameInfoRespBody;

/**
 * 游戏详情（game/detail）：gid 游戏编号，回答 GameInfoRespBody（介绍、截图、赞踩数、版本、评测、猜你喜欢、标签、热门评论）。
 */
public class GameIntroduceReqTask extends RequestTask<GameInfoRespBody> {

	public GameIntroduceReqTask(Context context, View loadingView, boolean showLoadingView, String gid) {
		super(context, loadingView, showLoadingView, "game/detail", GameInfoRespBody.class);
		param("gid", gid);
	}
}
