/*
 * Fetches group/info for a game id and, on a 200 reply, stores the body in activity.qqGroup. On
 * failure the field keeps its previous value, and a 200 reply without a body stores null.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.game.QqGroup;
import com.fenvelio.gamestrategy.task.RequestTask;

/**
 * 游戏的 QQ 群和微信公众号（group/info）：gid；回答交给 GameDetailActivity 的更多菜单（加群、复制公众号）。
 */
class GameDetailLoadTask extends RequestTask<QqGroup> {

	private final GameDetailActivity activity;

	GameDetailLoadTask(GameDetailActivity activity, Context context, View loadingView, boolean showLoadingView,
			String gid) {
		super(context, loadingView, showLoadingView, "group/info", QqGroup.class);
		this.activity = activity;
		param("gid", gid);
	}

	@Override
	public void onPost(boolean ok, Data<QqGroup> data, String msg) {
		handleLoginStatus(data);
		if (ok && 200 == data.getHead().getSt()) {
			activity.qqGroup = data.getBody();
		}
	}
}
