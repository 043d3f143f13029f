/*
 * Reports a played game to game/played with gid, type and source as strings. It sets no result
 * handling of its own; callers supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;

/**
 * 上报玩过一个游戏（game/played）：gid 游戏编号，type 上报类型，source 来源；服务端记入“玩过”列表。
 */
public class GamePlayReportTask extends RequestTask<Body> {

	public GamePlayReportTask(Context context, View loadingView, boolean showLoadingView, String gid,
			String type, String source) {
		super(context, loadingView, showLoadingView, "game/played", Body.class);
		param("gid", gid);
		param("type", type);
		param("source", source);
	}
}
