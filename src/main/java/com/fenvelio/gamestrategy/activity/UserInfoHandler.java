/*
 * Serves two screens. The constructor used decides which activity field is set, leaving the other
 * null, and handleMessage branches on which one is present.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 资料页的主线程消息：完善资料页收到头像上传结果（1 成功，obj 为图片地址；2 失败），
 * 个人主页收到后台取到的用户（3，obj 为 SimpleUser）。
 */
class UserInfoHandler extends Handler {

	private final PerfectInfoActivity perfectActivity;

	private final UserInfoActivity userActivity;

	UserInfoHandler(PerfectInfoActivity activity) {
		this.perfectActivity = activity;
		this.userActivity = null;
	}

	UserInfoHandler(UserInfoActivity activity) {
		this.perfectActivity = null;
		this.userActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (perfectActivity != null) {
			if (msg.what == 1) {
				// obj is taken as the image address through toString, so a null obj throws here.
				perfectActivity.photoUrl = msg.obj.toString();
			} else if (msg.what == 2) {
				Toast.makeText(perfectActivity, "头像上传失败!", Toast.LENGTH_SHORT).show();
			}
		} else if (msg.what == 3 && msg.obj instanceof SimpleUser && !userActivity.isMyself) {
			userActivity.simpleUser = (SimpleUser) msg.obj;
			userActivity.refreshUserView();
		}
		super.handleMessage(msg);
	}
}
