/*
 * Handles one evaluation page for AnnouncementActivity. It clears the loading-more flag and stops
 * the list's refresh and load-more. It then shows the failure or merges the returned evaluations,
 * bumping page when the page had items.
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
 * 开服公告页的一页：第一页（刷新）换掉列表，以后的页接在后面；第一页失败时显示重试布局。
 */
class EvaluationLoadTask extends EvaluationReqTask {

	private final AnnouncementActivity fragment;

	EvaluationLoadTask(AnnouncementActivity fragment, Context context, View loadingView, boolean showLoadingView, int type, int page) {
		super(context, loadingView, showLoadingView, type, page);
		this.fragment = fragment;
	}

	@Override
	public void onPost(boolean ok, Data<EvaluationRespBody> data, String msg) {
		handleLoginStatus(data);
		// A detached fragment has no activity for toasts or adapters, so the reply is dropped
		// after the login check.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.loadingMore = false;
		fragment.listView.stopRefreshAndLoadMore();
		if (!ok || 200 != data.getHead().getSt() || data.getBody() == null) {
			// On failure, the retry layout replaces the list only when nothing is shown; otherwise
			// the existing items stay and a toast explains.
			if (fragment.evaluations == null || fragment.evaluations.isEmpty()) {
				fragment.retryLayout.setVisibility(View.VISIBLE);
			} else {
				CommonUtility.showToast(fragment.getActivity(), msg);
			}
			return;
		}
		fragment.retryLayout.setVisibility(View.GONE);
		// Page 1 starts a fresh list and adapter. Page 3 returning 10 items appends them and page
		// becomes 4, while an empty reply keeps page at 3.
		if (fragment.evaluations == null || 1 == fragment.page) {
			fragment.evaluations = new ArrayList<Evaluation>();
			fragment.informationAdapter = new InformationAdapter(fragment.evaluations, fragment.getActivity());
			fragment.listView.setAdapter(fragment.informationAdapter);
		}
		if (data.getBody().getEvaluations() != null) {
			fragment.evaluations.addAll(data.getBody().getEvaluations());
			if (!data.getBody().getEvaluations().isEmpty()) {
				fragment.page++;
			}
		}
		fragment.informationAdapter.notifyDataSetChanged();
	}
}
