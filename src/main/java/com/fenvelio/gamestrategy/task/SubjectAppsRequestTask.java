/*
 * Loads one page of games in a subject from subject/apps by categoryId and page, and passes the
 * SubjectAppsRespBody reply to handleResult, an empty hook that callers override; no login-status
 * handling happens here.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.home.SubjectAppsRespBody;

/**
 * 专题下的游戏（subject/apps）：categoryId 专题编号，page 页码。
 */
public class SubjectAppsRequestTask extends RequestTask<SubjectAppsRespBody> {

	public SubjectAppsRequestTask(Context context, View loadingView, boolean showLoadingView, String categoryId, int page) {
		super(context, loadingView, showLoadingView, "subject/apps", SubjectAppsRespBody.class);
		param("categoryId", categoryId);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<SubjectAppsRespBody> data, String msg) {
		handleResult(ok, data, msg);
	}

	public void handleResult(boolean status, Data<SubjectAppsRespBody> data, String message) {
	}
}
