/*
 * Handler for GameCircleMembersListActivity. It gets message 1 from PostActionRunnable and 100
 * from the picture-save path in MemberPostClickListener; 200 shares the picture saved at
 * savedPicPath.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvelio.gamestrategy.util.ShareUtils;

/**
 * 帖子列表的消息：1 删帖结果（提示并要求圈子列表刷新），200 图片已保存（随后带图分享），100 保存失败。
 */
class ResultHandler extends Handler {

	private final GameCircleMembersListActivity fragment;

	ResultHandler(GameCircleMembersListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is dropped once the fragment has no activity, since a message may arrive
		// after the screen is gone.
		if (fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			Toast.makeText(fragment.getActivity(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			// needRefresh is static, so whichever instance checks it later sees it; nothing
			// reloads at this point.
			GameCircleMembersListActivity.needRefresh = true;
			break;
		case 200:
			Toast.makeText(fragment.getActivity(), "图片已保存到" + fragment.savedPicPath, Toast.LENGTH_SHORT).show();
			// The share selector gets a null anchor view here, unlike the no-image path, which
			// anchors on the clicked view.
			ShareUtils.showSelectView(fragment.getActivity(), null, 7, fragment.savedPicPath, fragment.appName,
					String.valueOf(fragment.groupId));
			break;
		case 100:
			Toast.makeText(fragment.getActivity(), "保存失败,请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
