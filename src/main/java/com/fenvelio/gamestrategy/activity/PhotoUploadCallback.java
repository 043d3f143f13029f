/*
 * Turns FileUpload results into messages for PerfectInfoActivity's handler, which then does the UI
 * work on its own thread. Success sends what 1 with the filePath parsed from the JSON result.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.FileUploadResult;
import com.fenvelio.gamestrategy.util.FileUpload;

/**
 * 完善资料页的头像上传结果：失败发消息 2，成功发消息 1 带图片地址。
 */
class PhotoUploadCallback implements FileUpload.IUploadLinstener {

	private final PerfectInfoActivity activity;

	PhotoUploadCallback(PerfectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(String reason) {
		// The failure reason is not passed on; the message carries only what 2.
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = JSON.parseObject(result, FileUploadResult.class).getFilePath();
		activity.handler.sendMessage(msg);
	}
}
