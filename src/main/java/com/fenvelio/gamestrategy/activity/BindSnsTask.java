/*
 * Binds a third-party account through sns/bind. On a 200 status it reports back to the posting
 * page by calling its onActivityResult with the same request code and result 201.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 绑定第三方账号（sns/bind）：sns 为 "qq" / "sina"，userId 当前用户；requestCode（100 QQ，101 微博）：绑定成功后以结果 201 交回发帖页，标记该账号已绑定。
 */
class BindSnsTask extends RequestTask<Body> {

	private final ReleasePostsActivity activity;
	private final int requestCode;

	BindSnsTask(ReleasePostsActivity activity, Context context, View loadingView, boolean showLoadingView, String sns,
			String userId, int requestCode) {
		super(context, loadingView, showLoadingView, "sns/bind", Body.class);
		this.activity = activity;
		this.requestCode = requestCode;
		param("sns", sns);
		param("userId", userId);
		param("requestCode", requestCode);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		// The server message is toasted whatever the outcome, before the status check.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		if (ok && 200 == data.getHead().getSt()) {
			// Calling onActivityResult directly reuses the page's own result handling, as though a
			// bind screen had returned.
			activity.onActivityResult(requestCode, 201, null);
		}
	}
}
