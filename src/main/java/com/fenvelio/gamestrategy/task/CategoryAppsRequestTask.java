/*
 * Sends category/apps with categoryId and the page number, and passes the result straight to
 * handleResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.home.SubjectAppsRespBody;

/**
 * 一个分类下的游戏（category/apps）：categoryId 分类编号，page 页码。
 */
public class CategoryAppsRequestTask extends RequestTask<SubjectAppsRespBody> {

	public CategoryAppsRequestTask(Context context, View loadingView, boolean showLoadingView, String categoryId, int page) {
		super(context, loadingView, showLoadingView, "category/apps", SubjectAppsRespBody.class);
		param("categoryId", categoryId);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<SubjectAppsRespBody> data, String msg) {
		// Unlike several sibling tasks, handleLoginStatus is not called before the hook.
		handleResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to show the page. status is the ok flag.
	 */
	public void handleResult(boolean status, Data<SubjectAppsRespBody> data, String message) {
	}
}
