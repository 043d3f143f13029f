/*
 * Response body extending Body carrying a list of SimpleGroup chats, each with its own member
 * list.
 */
package com.fenvelio.gamestrategy.bean.voice;

import com.fenvelio.gamestrategy.bean.Body;
import java.util.List;

/**
 * 群聊列表响应体
 */
public class GroupChatListRespBody extends Body {
	private List<SimpleGroup> groups; // 群聊

	public List<SimpleGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<SimpleGroup> groups) {
		this.groups = groups;
	}

}
