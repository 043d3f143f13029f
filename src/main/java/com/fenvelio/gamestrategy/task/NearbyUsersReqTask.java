/*
 * Asks friend/nearby for users within radius kilometres, where -1 means no limit. onPost resets
 * login state on 901 or 511 before calling handleNearbyResult, so on a 511 reply the login screen
 * has already been started when the override runs.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NearbyUsersRespBody;

/**
 * 附近的人（friend/nearby）：radius 公里数，-1 为不限；body.users 按距离由近到远。
 */
public class NearbyUsersReqTask extends RequestTask<NearbyUsersRespBody> {

	public NearbyUsersReqTask(Context context, View loadingView, boolean showLoadingView, int radius) {
		super(context, loadingView, showLoadingView, "friend/nearby", NearbyUsersRespBody.class);
		param("radius", radius);
	}

	@Override
	public void onPost(boolean ok, Data<NearbyUsersRespBody> data, String msg) {
		handleLoginStatus(data);
		handleNearbyResult(ok, data, msg);
	}

	public void handleNearbyResult(boolean status, Data<NearbyUsersRespBody> data, String message) {
	}
}
