/*
 * Response body extending Body with a single SimpleGroup, which stays null until it is set.
 */
package com.fenvelio.gamestrategy.bean.voice;

import com.fenvelio.gamestrategy.bean.Body;

/**
 * 创建群聊 / 群信息响应体
 */
public class CreateGroupChatRespBody extends Body {
	private SimpleGroup groupInfo; // 群信息

	public SimpleGroup getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(SimpleGroup groupInfo) {
		this.groupInfo = groupInfo;
	}

}
