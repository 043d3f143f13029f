/*
 * Requests square/index and hands the result to SquareActivity by writing its squareData field;
 * the activity then redraws from that field.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.square.SquareRespBody;
import com.fenvelio.gamestrategy.task.RequestTask;

/**
 * 广场首页（square/index）：活动、礼包、图集、视频和最热应用；失败时广场显示重试。
 */
class LoadSquareTask extends RequestTask<SquareRespBody> {

	private final SquareActivity fragment;

	LoadSquareTask(SquareActivity fragment, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "square/index", SquareRespBody.class);
		this.fragment = fragment;
	}

	@Override
	public void onPost(boolean ok, Data<SquareRespBody> data, String msg) {
		if (ok && 200 == data.getHead().getSt()) {
			fragment.squareData = data.getBody();
		}
		// Runs on failure too, so squareData keeps its previous value and the activity can show
		// its retry state instead of new data.
		fragment.refreshViews();
	}
}
