/*
 * Handles the reply to one gift-pack list request for GiftListActivity. It writes the next page
 * number, the load-more flag and the packs back into that activity's fields, then refreshes its
 * empty view.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.GiftMainRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 礼包列表的一页：append 为 false 时从第一页重新加载，成功后页码加一；空页表示没有更多。
 */
class GiftListLoadTask extends GiftMainRequestTask {

	final GiftListActivity fragment;

	final boolean append;

	final int page;

	GiftListLoadTask(GiftListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String gameId, int pageIndex, boolean append) {
		// When append is false the request asks for page 1, and page keeps the same value, so
		// pageIndex becomes 2 on success.
		super(context, loadingView, showLoadingView, gameId, append ? pageIndex : 1);
		this.fragment = fragment;
		this.append = append;
		this.page = append ? pageIndex : 1;
	}

	@Override
	public void onPost(boolean ok, Data<AllPackRespBody> data, String msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		handleLoginStatus(data);
		if (ok && data.getHead().getSt() == 200 && data.getBody() != null && data.getBody().getPacks() != null) {
			fragment.pageIndex = page + 1;
			fragment.canLoadMore = data.getBody().getPacks().size() > 0;
			// Packs are appended only when append is set and an adapter already exists; otherwise
			// they replace the list.
			fragment.showPacks(data.getBody().getPacks(), append && fragment.adapter != null);
		} else {
			// Failure keeps load-more on so the same page can be asked for again.
			fragment.canLoadMore = true;
			CommonUtility.showToast(context, msg);
		}
		fragment.refreshEmptyView();
	}
}
