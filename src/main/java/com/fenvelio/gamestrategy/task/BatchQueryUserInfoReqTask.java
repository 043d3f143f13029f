package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;

/**
 * 批量查询用户资料（user/batchInfo）：userIds 为逗号分隔的用户 id，回答 userInfos 按请求的顺序。
 * 子类覆盖 onPostResult，最后调用 super.onPostResult（处理 901/511）。
 */
public class BatchQueryUserInfoReqTask extends RequestTask<GamePlayerListRespBody> {

	public BatchQueryUserInfoReqTask(Context context, View loadingView, boolean showLoadingView, String userIds) {
		super(context, loadingView, showLoadingView, "user/batchInfo", GamePlayerListRespBody.class);
		param("userIds", userIds);
	}

	@Override
	public void onPost(boolean ok, Data<GamePlayerListRespBody> data, String msg) {
		onPostResult(ok, data, msg);
	}

	public void onPostResult(boolean ok, Data<GamePlayerListRespBody> data, String msg) {
		handleLoginStatus(data);
	}
}
