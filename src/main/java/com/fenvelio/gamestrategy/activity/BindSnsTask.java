package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 绑定第三方账号（sns/bind）：sns 为 "qq" / "sina"，userId 当前用户；requestCode（100 QQ，101 微博）留给结果页回传。
 */
class BindSnsTask extends RequestTask<Body> {

	private final Activity activity;

	BindSnsTask(Activity activity, Context context, View loadingView, boolean showLoadingView, String sns,
			String userId, int requestCode) {
		super(context, loadingView, showLoadingView, "sns/bind", Body.class);
		this.activity = activity;
		param("sns", sns);
		param("userId", userId);
		param("requestCode", requestCode);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
