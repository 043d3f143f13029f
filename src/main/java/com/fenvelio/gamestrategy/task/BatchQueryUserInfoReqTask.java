/*
 * Sends user/batchInfo with the userIds string exactly as given. No onPost is overridden here, so
 * callers supply their own handling.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;

/**
 * 按 id 查询用户资料（头像、昵称），回答的 userInfos 与 GamePlayerListRespBody 同形。
 */
public class BatchQueryUserInfoReqTask extends RequestTask<GamePlayerListRespBody> {

	public BatchQueryUserInfoReqTask(Context context, View loadingView, boolean showLoadingView, String userIds) {
		super(context, loadingView, showLoadingView, "user/batchInfo", GamePlayerListRespBody.class);
		param("userIds", userIds);
	}
}
