/*
 * Loads a game list from game/list selected by type and urlType, and hands the NewGuideRespBody
 * reply to handleListResult. The two string constants are urlType values offered to callers; the
 * constructor sends whatever urlType it receives without checking it.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;

/**
 * 排行榜、最新、热门列表（game/list）：type 榜单（"0" 新晋、"1" 下载最多、"2" 评分最高），urlType 列表种类。
 */
public class RankingAndHotRequestTask extends RequestTask<NewGuideRespBody> {

	/** 排行榜列表 */
	public static final String TYPE_RANKING = "ranking";

	/** 带名次的列表（GameAdapter 类型 5） */
	public static final String delUrlType = "rankingNo";

	public RankingAndHotRequestTask(Context context, View loadingView, boolean showLoadingView, String type,
			String urlType) {
		super(context, loadingView, showLoadingView, "game/list", NewGuideRespBody.class);
		param("type", type);
		param("urlType", urlType);
	}

	@Override
	public void onPost(boolean ok, Data<NewGuideRespBody> data, String msg) {
		handleListResult(ok, data, msg);
	}

	public void handleListResult(boolean status, Data<NewGuideRespBody> data, String message) {
	}
}
