/*
 * Response body extending Body that lists friends as SimpleUser from the group package, the same
 * type used for game players.
 */
package com.fenvelio.gamestrategy.bean.voice;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import java.util.List;

/**
 * 好友列表响应体
 */
public class MyFriendListRespBody extends Body {
	private List<SimpleUser> friends; // 好友

	public List<SimpleUser> getFriends() {
		return friends;
	}

	public void setFriends(List<SimpleUser> friends) {
		this.friends = friends;
	}

}
