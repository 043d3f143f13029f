/*
 * A person in a group chat or in the address book, keyed by uid, with a nickname, an address-book
 * name, an avatar, levels and a friendship state. It is Serializable, so a SimpleGroup holding a
 * list of these can serialize along with its members.
 */
package com.fenvelio.gamestrategy.bean.voice;

import java.io.Serializable;

/**
 * 群成员 / 通讯录联系人
 */
public class SimpleContacts implements Serializable {
	private String uid; // 用户编号
	private String nickname; // 昵称
	private String name; // 通讯录中的名字
	private String photo; // 头像地址
	private String level; // 等级
	private String elevel; // 经验等级
	/**
	 * An unset value reads 0, the same as "not a friend", and values outside 0 to 2 pass through
	 * unchecked.
	 */
	private int isFriends; // 0 不是好友，1 好友，2 已申请

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getLevel() {
		return level;
	}

	public String getElevel() {
		return elevel;
	}

	public int getIsFriends() {
		return isFriends;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setElevel(String elevel) {
		this.elevel = elevel;
	}

	public void setIsFriends(int isFriends) {
		this.isFriends = isFriends;
	}

}
