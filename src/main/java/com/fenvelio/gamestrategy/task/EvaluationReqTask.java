/*
 * Sends evaluation/list with the numeric type and page. It sets no result handling of its own;
 * callers supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.evaluation.EvaluationRespBody;

/**
 * 资讯列表（evaluation/list）：type 资讯类型（2 新游评测，3 新游测试，5 开服公告），page 页码（从 1 起）；
 * 回答 EvaluationRespBody（轮播图和这一页的资讯）。
 */
public class EvaluationReqTask extends RequestTask<EvaluationRespBody> {

	public EvaluationReqTask(Context context, View loadingView, boolean showLoadingView, int type, int page) {
		super(context, loadingView, showLoadingView, "evaluation/list", EvaluationRespBody.class);
		param("type", type);
		param("page", page);
	}
}
