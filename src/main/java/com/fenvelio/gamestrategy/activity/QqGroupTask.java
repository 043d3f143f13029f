/*
 * Requests sns/public for the given game id. On status 200 with a non-null list, it stores
 * publicInfos on GameCircleDetailActivity and only then calls loadUserBinds, so the bind query
 * follows the platform list. Any other outcome stops silently.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.BindList;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.RequestTask;

/**
 * 可绑定的第三方平台（sns/public）：回答平台列表（0 为 QQ，1 为微博），随后查询用户已绑定的平台。
 */
class QqGroupTask extends RequestTask<BindList> {

	private final GameCircleDetailActivity activity;

	QqGroupTask(GameCircleDetailActivity activity, Context context, View loadingView, boolean showLoadingView,
			String gid) {
		super(context, loadingView, showLoadingView, "sns/public", BindList.class);
		this.activity = activity;
		param("gid", gid);
	}

	@Override
	public void onPost(boolean ok, Data<BindList> data, String msg) {
		if (ok && 200 == data.getHead().getSt() && data.getBody().getList() != null) {
			activity.publicInfos = data.getBody().getList();
			activity.loadUserBinds();
		}
	}
}
