/*
 * One listener shared by the action views in each post row of GameCircleMembersListActivity. It
 * reads the row's SimpleActivityInfo from the clicked view's tag and passes it to the matching
 * activity method by view id. A post with a picture is shared only after a background save:
 * saveImage runs inside AsyncUtils, and an IOException is reported to the activity's handler as
 * message 100.
 */
package com.fenvelio.gamestrategy.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

import java.io.IOException;

/**
 * 帖子列表各行的点击（每个视图的 tag 是它的 SimpleActivityInfo）：赞、评论（打开帖子详情）、删除自己的帖子、头像（关注）、
 * 分享（有图片时先把图片存到本地，存好后由 ResultHandler 带图分享）。
 */
class MemberPostClickListener implements View.OnClickListener {

	private final GameCircleMembersListActivity fragment;

	MemberPostClickListener(GameCircleMembersListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Views with no tag, or with a tag of another type, do nothing.
		if (!(v.getTag() instanceof SimpleActivityInfo)) {
			return;
		}
		SimpleActivityInfo info = (SimpleActivityInfo) v.getTag();
		switch (v.getId()) {
		case R.id.iv_func_like:
			fragment.likePost(info, v);
			break;
		case R.id.iv_func_comment:
			// 与点击该行相同（列表第 0 行是下拉头）
			fragment.onItemClick(null, v, fragment.members.indexOf(info) + 1, 0);
			break;
		case R.id.delete_icon_iv:
			fragment.showDeleteDialog(info);
			break;
		case R.id.iv_user_icon:
			fragment.followUser(info);
			break;
		case R.id.iv_func_share:
			if (TextUtils.isEmpty(info.getImg())) {
				// With no image, the share selector opens at once, anchored on the clicked view
				// and with an empty picture path.
				ShareUtils.showSelectView(fragment.getActivity(), v, 7, "", fragment.appName, String.valueOf(fragment.groupId));
			} else {
				savePicture(info);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The over callback is empty. From here, only the IOException path reaches the handler.
	 */
	private void savePicture(final SimpleActivityInfo info) {
		AsyncUtils.execute(new AsyncUtils.AsyncTask<Void, Void, Void>(fragment.getActivity(), null, false) {
			@Override
			public Void work(Void... params) {
				try {
					fragment.saveImage(info.getImg(), info.getContent());
				} catch (IOException e) {
					fragment.handler.sendEmptyMessage(100);
				}
				return null;
			}

			@Override
			public void over(Void result) {
			}
		});
	}
}
