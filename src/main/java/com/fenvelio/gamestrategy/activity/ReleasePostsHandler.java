/*
 * Handler that turns ReleasePostsActivity's upload outcomes into UI steps on the handler's thread.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.FileUploadResult;

/**
 * ReleasePostsActivity 的消息：1 图片上传成功，记下结果后发布；2 上传失败，提示并恢复发布按钮。
 */
class ReleasePostsHandler extends Handler {

	private final ReleasePostsActivity activity;

	ReleasePostsHandler(ReleasePostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// For what 1, msg.obj must be a FileUploadResult. It is stored before publish runs so
			// the post can use it.
			activity.uploadResult = (FileUploadResult) msg.obj;
			activity.publish();
			break;
		case 2:
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			// After a failed upload the publish button can be clicked again, so the user can
			// retry.
			activity.publishView.setClickable(true);
			break;
		}
	}
}
