/*
 * Response body extending Body with two UserGroup lists, the user's own circles and the hot ones.
 * They are separate fields that nothing here relates, and either stays null if unset.
 */
package com.fenvelio.gamestrategy.bean.group;

import com.fenvelio.gamestrategy.bean.Body;
import java.util.List;

/**
 * 游戏圈列表响应体
 */
public class UserGroupRespBody extends Body {
	private List<UserGroup> groups; // 我的游戏圈
	private List<UserGroup> hotGroups; // 热门游戏圈

	public List<UserGroup> getGroups() {
		return groups;
	}

	public List<UserGroup> getHotGroups() {
		return hotGroups;
	}

	public void setGroups(List<UserGroup> groups) {
		this.groups = groups;
	}

	public void setHotGroups(List<UserGroup> hotGroups) {
		this.hotGroups = hotGroups;
	}

}
