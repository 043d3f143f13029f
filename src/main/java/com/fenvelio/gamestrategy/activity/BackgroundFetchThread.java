/*
 * Fetches one user's profile off the main thread with a blocking user/info call. It then posts the
 * body to the profile page's handler as message 3.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Message;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.RequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 在后台线程取一个用户的资料（user/info），取到后以消息 3 交给个人主页的 handler。
 */
class BackgroundFetchThread extends Thread {

	private final UserInfoActivity activity;

	private final String userId;

	BackgroundFetchThread(UserInfoActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		Data<SimpleUser> data = RequestTask.call("user/info", SimpleUser.class, params);
		// A null result, a missing head or a non-200 status posts nothing, so the handler hears
		// nothing on failure.
		if (data != null && data.getHead() != null && data.getHead().getSt() == 200) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = data.getBody();
			activity.handler.sendMessage(msg);
		}
	}
}
