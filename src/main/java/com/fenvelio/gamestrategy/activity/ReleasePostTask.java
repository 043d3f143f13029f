/*
 * Publishes a post to a game circle. The server message is shown in every case. On status 200 it
 * sets RESULT_OK and finishes the given activity, so the screen that started it gets an OK result.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FileUploadResult;

/**
 * 在游戏圈发帖（group/post/release）：gid 圈子，content 内容，img 上传后的图片地址，sns 同步到的第三方（"sina,qq,"）。
 * 成功后提示并以 RESULT_OK 关闭发帖界面（帖子列表随即刷新）。
 */
class ReleasePostTask extends RequestTask<Body> {

	private final Activity activity;

	ReleasePostTask(Activity activity, Context context, View loadingView, boolean showLoadingView, int gid,
			String content, FileUploadResult uploadResult, String sns) {
		super(context, loadingView, showLoadingView, "group/post/release", Body.class);
		this.activity = activity;
		param("gid", gid);
		param("content", content);
		// A null upload result sends an empty img, which is how a text-only post is sent.
		param("img", uploadResult == null ? "" : uploadResult.getFilePath());
		param("sns", sns);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		if (ok && data.getHead().getSt() == 200) {
			// The result is set before finish so it is delivered with the closing activity.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
