/*
 * Leaves a discussion group through chatgroup/quit by sending the uids joined with commas plus the
 * groupId, and forwards the plain Body reply to onPostResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import java.util.List;

/**
 * 退出讨论组（chatgroup/quit）：uids 逗号分隔的退出者（只能是自己），groupId。
 */
public class QuitGroupRequestTask extends RequestTask<Body> {

	public QuitGroupRequestTask(Context context, View loadingView, boolean showLoadingView, List<String> uids, String groupId) {
		super(context, loadingView, showLoadingView, "chatgroup/quit", Body.class);
		// A null or empty list becomes an empty uids value; the list [a, b] becomes "a,b".
		param("uids", join(uids));
		param("groupId", groupId);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		onPostResult(ok, data, msg);
	}

	public void onPostResult(boolean status, Data<Body> data, String message) {
	}
}
