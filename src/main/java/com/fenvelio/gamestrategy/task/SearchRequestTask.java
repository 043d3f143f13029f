/*
 * Runs a keyword search on search/query in which listType decides both what the server searches
 * and how the body is parsed; the declared type is the base Body, so handlers get the concrete
 * class chosen in the constructor.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;

/**
 * 搜索（search/query）：keyword 关键词，listType "0" 搜游戏（回答 NewGuideRespBody），其他值搜攻略（回答
 * GuideListRespBody），page 页码。
 */
public class SearchRequestTask extends RequestTask<Body> {

	public SearchRequestTask(Context context, View loadingView, boolean showLoadingView, String keyword,
			String listType, int page) {
		// "0" parses the body as NewGuideRespBody; any other value, including null, parses it as
		// GuideListRespBody.
		super(context, loadingView, showLoadingView, "search/query",
				"0".equals(listType) ? NewGuideRespBody.class : GuideListRespBody.class);
		param("keyword", keyword);
		param("listType", listType);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleResult(ok, data, msg);
	}

	public void handleResult(boolean status, Data<Body> data, String message) {
	}
}
