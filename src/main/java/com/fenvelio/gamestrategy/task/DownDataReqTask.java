/*
 * Reports one download to game/downData with gid and the two version strings. It sets no result
 * handling of its own; callers supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;

/**
 * 上报一次下载（game/downData）：gid 游戏编号（版本更新为 "-1"），currentVersion、updateVersion 版本更新时的当前和新版本。
 */
public class DownDataReqTask extends RequestTask<Body> {

	public DownDataReqTask(Context context, View loadingView, boolean showLoadingView, String gid,
			String currentVersion, String updateVersion) {
		super(context, loadingView, showLoadingView, "game/downData", Body.class);
		param("gid", gid);
		param("currentVersion", currentVersion);
		param("updateVersion", updateVersion);
	}
}
