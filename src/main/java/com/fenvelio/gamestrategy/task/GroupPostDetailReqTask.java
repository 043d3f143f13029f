/*
 * Fetches one page of a game's comments from game/comments, sending gid, page, type and pageSize;
 * it adds no callback of its own, so callers override the base onPost to read the RespGetComments
 * body.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.group.RespGetComments;

/**
 * 游戏的评论（game/comments，与评论页同一路径）：gid 游戏编号，page 页码（从 1 起），type 评论类型，pageSize 每页条数。
 */
public class GroupPostDetailReqTask extends RequestTask<RespGetComments> {

	public GroupPostDetailReqTask(Context context, View loadingView, boolean showLoadingView, String gid, int page,
			String type, int pageSize) {
		super(context, loadingView, showLoadingView, "game/comments", RespGetComments.class);
		param("gid", gid);
		param("page", page);
		param("type", type);
		param("pageSize", pageSize);
	}
}
