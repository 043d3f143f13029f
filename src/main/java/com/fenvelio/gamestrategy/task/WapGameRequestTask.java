/*
 * Requests game/wap and parses the reply into NewGuideRespBody; onPost forwards every result
 * unchanged to handleResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;

/**
 * 网页游戏列表（game/wap）：有在线玩地址的游戏。
 */
public class WapGameRequestTask extends RequestTask<NewGuideRespBody> {

	public WapGameRequestTask(Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "game/wap", NewGuideRespBody.class);
	}

	@Override
	public void onPost(boolean ok, Data<NewGuideRespBody> data, String msg) {
		handleResult(ok, data, msg);
	}

	/**
	 * Empty hook: the result is dropped unless a subclass overrides this method.
	 */
	public void handleResult(boolean status, Data<NewGuideRespBody> data, String message) {
	}
}
