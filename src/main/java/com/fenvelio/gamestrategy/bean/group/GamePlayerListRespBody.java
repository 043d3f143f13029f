/*
 * Response body, extending Body, that carries one list of SimpleUser players; the setter stores
 * the given list as is, without copying.
 */
package com.fenvelio.gamestrategy.bean.group;

import com.fenvelio.gamestrategy.bean.Body;
import java.util.List;

/**
 * 玩家列表响应体
 */
public class GamePlayerListRespBody extends Body {
	private List<SimpleUser> userInfos; // 玩家

	public List<SimpleUser> getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(List<SimpleUser> userInfos) {
		this.userInfos = userInfos;
	}

}
