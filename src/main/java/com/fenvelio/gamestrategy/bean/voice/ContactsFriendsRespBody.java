/*
 * Response body whose state is a String, not an int, so test it with "0".equals(state), which also
 * copes with a null state; contacts stays null until set.
 */
package com.fenvelio.gamestrategy.bean.voice;

import com.fenvelio.gamestrategy.bean.Body;
import java.util.List;

/**
 * 通讯录好友响应体：state 为 "0" 表示手机号还没验证；contacts 为通讯录里用本应用的人
 */
public class ContactsFriendsRespBody extends Body {
	private String state;
	private List<SimpleContacts> contacts;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<SimpleContacts> getContacts() {
		return contacts;
	}

	public void setContacts(List<SimpleContacts> contacts) {
		this.contacts = contacts;
	}
}
