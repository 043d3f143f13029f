/*
 * Asks float/messageCount for unread counts, with gameId and pkgName as given. It sets no result
 * handling of its own; callers supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FloatMessageRespBody;

/**
 * 悬浮窗的未读消息数（float/messageCount）：gameId 当前游戏（"-1" 未知），pkgName 当前包名；body.messageCounts 每条未读一项。
 */
public class FloatDataCollectTask extends RequestTask<FloatMessageRespBody> {

	public FloatDataCollectTask(Context context, View loadingView, boolean showLoadingView, String gameId, String pkgName) {
		super(context, loadingView, showLoadingView, "float/messageCount", FloatMessageRespBody.class);
		param("gameId", gameId);
		param("pkgName", pkgName);
	}
}
