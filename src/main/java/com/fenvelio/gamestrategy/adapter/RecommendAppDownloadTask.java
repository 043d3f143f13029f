/*
 * Lets RecommendAppAdapter build a DownDataReqTask. Context, loading view, flag, gid and both
 * version strings go to the DownDataReqTask constructor unchanged.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.task.DownDataReqTask;

/**
 * 应用列表里打开 / 下载一个应用时上报一次（game/downData）：gid 与两个版本号参数。
 */
class RecommendAppDownloadTask extends DownDataReqTask {

	RecommendAppDownloadTask(RecommendAppAdapter adapter, Context context, View loadingView, boolean showLoadingView,
			String gid, String currentVersion, String updateVersion) {
		super(context, loadingView, showLoadingView, gid, currentVersion, updateVersion);
	}
}
