package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

/**
 * 帖子列表各行的点击（每个视图的 tag 是它的 SimpleActivityInfo）：赞、评论（打开帖子详情）、删除自己的帖子、头像（关注）。
 */
class MemberPostClickListener implements View.OnClickListener {

	private final GameCircleMembersListActivity fragment;

	MemberPostClickListener(GameCircleMembersListActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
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
		default:
			break;
		}
	}
}
