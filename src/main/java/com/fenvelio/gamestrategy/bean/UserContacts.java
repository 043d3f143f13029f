/*
 * A SimpleUser with an action template and a time text for the recent contacts list.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 最近联系人
 */
public class UserContacts extends SimpleUser {
	private String action; // 动作文字，{0} 处填关键字
	private String time; // 时间文字

	public String getAction() {
		return action;
	}

	public String getTime() {
		return time;
	}

	/**
	 * The {0} slot is stored unfilled; filling it happens outside this class.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
