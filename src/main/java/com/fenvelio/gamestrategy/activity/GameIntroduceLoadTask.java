/*
 * Completes the game introduce load. It marks the fragment loaded whether or not the request
 * worked, stores the game info only on a 200 reply with a body, and lets fillData decide what to
 * show.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.game.GameInfoRespBody;
import com.fenvelio.gamestrategy.task.GameIntroduceReqTask;

/**
 * 游戏介绍页的加载：成功时把详情交给页面填充；失败时 gameInfo 仍为 null，页面显示重试布局。
 */
class GameIntroduceLoadTask extends GameIntroduceReqTask {

	private final GameIntroduceActivity fragment;

	GameIntroduceLoadTask(GameIntroduceActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String gid) {
		super(context, loadingView, showLoadingView, gid);
		this.fragment = fragment;
	}

	@Override
	public void onPost(boolean ok, Data<GameInfoRespBody> data, String msg) {
		handleLoginStatus(data);
		// A detached fragment skips setting loaded and calling fillData.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.loaded = true;
		if (ok && 200 == data.getHead().getSt() && data.getBody() != null) {
			fragment.gameInfo = data.getBody();
		}
		fragment.fillData();
	}
}
