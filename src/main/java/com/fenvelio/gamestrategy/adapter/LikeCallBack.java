/*
 * Lets subclasses react only to the like view: execute runs when the clicked view's id is
 * tv_group_detail_like, and clicks on any other view are ignored.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;

/**
 * CommentsAdapter 的点击监听：点中帖子头部的“赞”时调用 execute(被点的赞 TextView)。
 */
public abstract class LikeCallBack implements View.OnClickListener {

	public abstract void execute(View view);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_group_detail_like) {
			execute(v);
		}
	}
}
