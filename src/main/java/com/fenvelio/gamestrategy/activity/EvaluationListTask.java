/*
 * Callback for one evaluation page request on NewGameTestActivity. It clears the loading flags,
 * then either reports failure or stores the body, refreshes the banners and merges the evaluations
 * into the list. The page index advances only when the page had items.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.adapter.InformationAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;
import com.fenvelio.gamestrategy.bean.evaluation.EvaluationRespBody;
import com.fenvelio.gamestrategy.task.EvaluationReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 新游评测页的一页：第一页（刷新）换掉列表并放好轮播图，以后的页接在后面；第一页失败时显示重试布局。
 */
class EvaluationListTask extends EvaluationReqTask {

	private final NewGameTestActivity fragment;

	EvaluationListTask(NewGameTestActivity fragment, Context context, View loadingView, boolean showLoadingView, int type, int page) {
		super(context, loadingView, showLoadingView, type, page);
		this.fragment = fragment;
	}

	@Override
	public void onPost(boolean ok, Data<EvaluationRespBody> data, String msg) {
		handleLoginStatus(data);
		// The fragment may be detached when the reply arrives; without an activity, views and
		// toasts cannot be used.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.isLoading = false;
		fragment.listView.stopRefreshAndLoadMore();
		if (!ok || 200 != data.getHead().getSt() || data.getBody() == null) {
			// With nothing shown yet, the retry layout replaces the empty list; with items already
			// shown, a toast keeps them visible.
			if (fragment.evaluationList == null || fragment.evaluationList.isEmpty()) {
				fragment.retryLayout.setVisibility(View.VISIBLE);
			} else {
				CommonUtility.showToast(fragment.getActivity(), msg);
			}
			return;
		}
		fragment.retryLayout.setVisibility(View.GONE);
		fragment.respBody = data.getBody();
		fragment.showBanners();
		// A pageIndex of 1 means a refresh, with a new list and adapter. Page 1 returning 10 items
		// moves pageIndex to 2, while an empty page leaves it unchanged so the next load asks
		// again.
		if (fragment.evaluationList == null || 1 == fragment.pageIndex) {
			fragment.evaluationList = new ArrayList<Evaluation>();
			fragment.adapter = new InformationAdapter(fragment.evaluationList, fragment.getActivity());
			fragment.listView.setAdapter(fragment.adapter);
		}
		if (data.getBody().getEvaluations() != null) {
			fragment.evaluationList.addAll(data.getBody().getEvaluations());
			if (!data.getBody().getEvaluations().isEmpty()) {
				fragment.pageIndex++;
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
