/*
 * Passes FileUpload results to ReleasePostsActivity's handler, so the outcome is handled on that
 * handler's thread.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.FileUploadResult;
import com.fenvelio.gamestrategy.util.FileUpload;

/**
 * 发帖图片的上传结果：成功发消息 1（obj 为上传结果），失败发消息 2（obj 为原因），由 ReleasePostsHandler 处理。
 */
class UploadCallback implements FileUpload.IUploadLinstener {

	private final ReleasePostsActivity activity;

	UploadCallback(ReleasePostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(String reason) {
		Message msg = activity.handler.obtainMessage(2, reason);
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		// fastjson parses the raw result into FileUploadResult here; a malformed string throws
		// before any message is sent.
		Message msg = activity.handler.obtainMessage(1, JSON.parseObject(result, FileUploadResult.class));
		activity.handler.sendMessage(msg);
	}
}
