/*
 * Extends Body with one RoundUser list, stored by reference and kept in the order it was given.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 附近的人响应体：users 按距离由近到远
 */
public class NearbyUsersRespBody extends Body {
	private List<RoundUser> users;

	public List<RoundUser> getUsers() {
		return users;
	}

	public void setUsers(List<RoundUser> users) {
		this.users = users;
	}
}
