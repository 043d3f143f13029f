/*
 * Handles one search page for NewSearchActivity. listType decides which body type the response is
 * cast to, and the parsed list replaces installedList or guideList. showList(loadMore) then
 * displays it. Afterwards the paging state is written back to the activity, so the next request
 * uses an advanced pageNo only when this page was full.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.SearchRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 搜索一页：游戏或攻略交给 NewSearchActivity 显示（loadMore 为 true 时追加）；满一页（10 条）时页码加一并允许继续翻页。
 */
class SearchTask extends SearchRequestTask {

	private final NewSearchActivity activity;

	/**
	 * Chooses the body cast: "0" means NewGuideRespBody games, and any other value means
	 * GuideListRespBody guides.
	 */
	private final String listType;

	private final boolean loadMore;

	SearchTask(NewSearchActivity activity, Context context, View loadingView, boolean showLoadingView,
			String keyword, String listType, int pageNo, boolean loadMore) {
		super(context, loadingView, showLoadingView, keyword, listType, pageNo);
		this.activity = activity;
		this.listType = listType;
		this.loadMore = loadMore;
	}

	@Override
	public void handleResult(boolean status, Data<Body> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt() && data.getBody() != null) {
			int size;
			if ("0".equals(listType)) {
				ArrayList<InstalledPkgs> games = ((NewGuideRespBody) data.getBody()).getGuides();
				// A null game list becomes an empty one, so size() and showList never see null.
				activity.installedList = games != null ? games : new ArrayList<InstalledPkgs>();
				size = activity.installedList.size();
			} else {
				ArrayList<Guide> guides = new ArrayList<Guide>();
				if (((GuideListRespBody) data.getBody()).getGuides() != null) {
					guides.addAll(((GuideListRespBody) data.getBody()).getGuides());
				}
				activity.guideList = guides;
				size = guides.size();
			}
			activity.showList(loadMore);
			// A page of at least 10 items means more may follow. With 10 games, loadMore is set
			// and pageNo goes from 1 to 2; with 7, paging stops and pageNo stays.
			activity.loadMore = size >= 10;
			if (activity.loadMore) {
				activity.pageNo++;
			}
		} else {
			CommonUtility.showToast(activity, message);
		}
	}
}
