/*
 * Loads one page of subjects into SpecialListActivity by writing subjects, hasMore and pageNo
 * directly on the activity, which owns the paging state. The pageNo passed in is only the page
 * requested; the activity's own pageNo moves forward only after a page arrives that has more after
 * it.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.home.SubjectListRespBody;
import com.fenvelio.gamestrategy.task.SubjectListRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 专题列表一页的加载：flood 为 true 时追加到列表，否则重建列表；有下一页时页码加一并允许继续翻页。
 */
class LoadSubjectListTask extends SubjectListRequestTask {

	private final SpecialListActivity activity;

	private final boolean flood;

	LoadSubjectListTask(SpecialListActivity activity, Context context, View loadingView, boolean showLoadingView,
			int pageNo, boolean flood) {
		super(context, loadingView, showLoadingView, pageNo);
		this.activity = activity;
		this.flood = flood;
	}

	@Override
	public void handleResult(boolean status, Data<SubjectListRespBody> data, String message) {
		handleLoginStatus(data);
		// A status-200 response with a null body is handled like a failure: the server message is
		// shown as a toast.
		if (status && 200 == data.getHead().getSt() && data.getBody() != null) {
			activity.subjects = data.getBody().getSubjects();
			activity.refreshAdapter(flood);
			activity.hasMore = data.getBody().isHasMore();
			// The next page comes from the activity's counter. For example, pageNo 3 becomes 4
			// when hasMore is true, and stays 3 on the last page.
			if (activity.hasMore) {
				activity.pageNo++;
			}
		} else {
			if (flood) {
				// A failed append keeps paging open, and pageNo was not advanced, so scrolling
				// again retries the same page.
				activity.hasMore = true;
			}
			CommonUtility.showToast(activity, message);
		}
		activity.updateEmptyView();
	}
}
