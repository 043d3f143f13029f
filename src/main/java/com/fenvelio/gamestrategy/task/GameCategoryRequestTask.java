/*
 * Sends game/category with no parameters, and passes the result straight to handleCategoryResult
 * without calling handleLoginStatus.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.CategoryRespBody;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 游戏专区的分类及各分类下的游戏（game/category）。
 */
public class GameCategoryRequestTask extends RequestTask<CategoryRespBody> {

	public GameCategoryRequestTask(Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "game/category", CategoryRespBody.class);
	}

	@Override
	public void onPost(boolean ok, Data<CategoryRespBody> data, String msg) {
		handleCategoryResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to fill the category view. status is the ok flag.
	 */
	public void handleCategoryResult(boolean status, Data<CategoryRespBody> data, String message) {
	}
}
