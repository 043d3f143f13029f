/*
 * A tap clears focus from the comment input and does nothing else, whatever view was tapped.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 游戏评论列表里的点击（头像）：游戏评论没有用户页，只收起输入法。
 */
class CommentActionListener implements View.OnClickListener {

	private final GameCommontActivity activity;

	CommentActionListener(GameCommontActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commentInput.clearFocus();
	}
}
