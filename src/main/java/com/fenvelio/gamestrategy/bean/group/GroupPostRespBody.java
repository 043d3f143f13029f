/*
 * Response body extending Body that holds a game circle's feed as one list of SimpleActivityInfo
 * items, where each item's type tells posts, covers and games apart.
 */
package com.fenvelio.gamestrategy.bean.group;

import com.fenvelio.gamestrategy.bean.Body;

import java.util.List;

/**
 * 游戏圈帖子列表响应体
 */
public class GroupPostRespBody extends Body {
	private List<SimpleActivityInfo> activities; // 帖子、封面和推荐游戏

	public List<SimpleActivityInfo> getActivities() {
		return activities;
	}

	public void setActivities(List<SimpleActivityInfo> activities) {
		this.activities = activities;
	}
}
