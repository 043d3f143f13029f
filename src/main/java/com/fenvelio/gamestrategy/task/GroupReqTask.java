/*
 * Loads the circle list from group/list for the given type and passes the UserGroupRespBody result
 * unchanged to handleGroupsResult; this task does not call handleLoginStatus, so any reaction to a
 * 901 or 511 reply belongs in the override.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.UserGroupRespBody;

/**
 * 游戏圈列表（group/list）：type "1" 为我的圈子（groups）和热门圈子（hotGroups），"0" 为我隐藏的圈子（groups）。
 */
public class GroupReqTask extends RequestTask<UserGroupRespBody> {

	public GroupReqTask(Context context, View loadingView, boolean showLoadingView, String type) {
		super(context, loadingView, showLoadingView, "group/list", UserGroupRespBody.class);
		param("type", type);
	}

	@Override
	public void onPost(boolean ok, Data<UserGroupRespBody> data, String msg) {
		handleGroupsResult(ok, data, msg);
	}

	public void handleGroupsResult(boolean status, Data<UserGroupRespBody> data, String message) {
	}
}
