/*
 * Hides or shows a circle by posting its id as gid, together with groupType, to group/state.
 * onPost routes into onResult, whose default resets login state on 901 or 511 and toasts the
 * server message or the network error text; an override that still wants these effects must call
 * super.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;

/**
 * 隐藏或重新显示一个游戏圈（group/state）：id 圈子编号，groupType "0" 隐藏、"1" 显示。
 * 回调 onResult；基类的处理：会话状态（901/511），并提示服务器的消息。
 */
public class HideOrShowCircleTask extends RequestTask<Body> {

	public HideOrShowCircleTask(Context context, View loadingView, boolean showLoadingView, String id,
			String groupType) {
		super(context, loadingView, showLoadingView, "group/state", Body.class);
		param("gid", id);
		param("groupType", groupType);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		onResult(ok, data, msg);
	}

	public void onResult(boolean success, Data<Body> data, String message) {
		handleLoginStatus(data);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
