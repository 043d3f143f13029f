/*
 * Loads one page of subjects from subject/list, with page starting at 1, and forwards the
 * SubjectListRespBody reply unchanged from onPost to handleResult for callers to override.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.home.SubjectListRespBody;

/**
 * 专题列表（subject/list），page 页码（从 1 起）。
 */
public class SubjectListRequestTask extends RequestTask<SubjectListRespBody> {

	public SubjectListRequestTask(Context context, View loadingView, boolean showLoadingView, int page) {
		super(context, loadingView, showLoadingView, "subject/list", SubjectListRespBody.class);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<SubjectListRespBody> data, String msg) {
		handleResult(ok, data, msg);
	}

	public void handleResult(boolean status, Data<SubjectListRespBody> data, String message) {
	}
}
