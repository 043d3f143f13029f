/*
 * Fetches the guides for one board of GameGuideListActivity, named by game and board id. On
 * success it stores them in that board, shows it and refreshes the empty state.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.task.GuideListRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 选中一个还没取过攻略的栏目：取回它的攻略，存进栏目后显示这个栏目。
 */
class BoardGuideTask extends GuideListRequestTask {

	private final GameGuideListActivity fragment;
	/**
	 * Index into pageResp.getBoards(); it must still point at the same board when the response
	 * arrives.
	 */
	private final int boardIndex;

	BoardGuideTask(GameGuideListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String gameId, String boardId, int boardIndex) {
		super(context, loadingView, showLoadingView, gameId, boardId);
		this.fragment = fragment;
		this.boardIndex = boardIndex;
	}

	@Override
	public void onPost(boolean ok, Data<GuideListRespBody> data, String msg) {
		handleLoginStatus(data);
		// The response is dropped if the page has left its activity. On failure only a toast
		// appears and the board stays as it was.
		if (fragment.getActivity() == null) {
			return;
		}
		if (!ok || 200 != data.getHead().getSt() || data.getBody() == null) {
			CommonUtility.showToast(fragment.getActivity(), msg);
			return;
		}
		fragment.pageResp.getBoards().get(boardIndex).setGuides(data.getBody().getGuides());
		fragment.showBoard(boardIndex);
		fragment.updateEmptyState();
	}
}
