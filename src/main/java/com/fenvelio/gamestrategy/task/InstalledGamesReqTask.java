/*
 * Posts a comma-joined list of package names to game/installed so the server can pick out which
 * are games; TaskManager runs it and overrides onPost to read InstalledGamesRespBody.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.InstalledGamesRespBody;

/**
 * 查询本机已安装的包中哪些是游戏（game/installed）：pkgs 为以逗号分隔的包名。
 */
public class InstalledGamesReqTask extends RequestTask<InstalledGamesRespBody> {

	public InstalledGamesReqTask(Context context, View loadingView, boolean showLoadingView, String pkgs) {
		super(context, loadingView, showLoadingView, "game/installed", InstalledGamesRespBody.class);
		param("pkgs", pkgs);
	}
}
