/*
 * A group chat with its id, name, logo, owner and two conference fields, plus its members as
 * SimpleContacts. It is Serializable, but members is declared only as List, so serializing works
 * only when the list instance itself is serializable.
 */
package com.fenvelio.gamestrategy.bean.voice;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊
 */
public class SimpleGroup implements Serializable {
	private String groupId; // 群编号
	private String groupName; // 群名
	private String groupLogo; // 群头像
	/**
	 * ownerId and a member's uid are both Strings, so comparing them needs equals rather than ==.
	 */
	private String ownerId; // 群主编号
	private String confaccnum; // 会议号
	private String configid; // 会议配置编号
	private List<SimpleContacts> members; // 成员

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getConfaccnum() {
		return confaccnum;
	}

	public String getConfigid() {
		return configid;
	}

	public List<SimpleContacts> getMembers() {
		return members;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setConfaccnum(String confaccnum) {
		this.confaccnum = confaccnum;
	}

	public void setConfigid(String configid) {
		this.configid = configid;
	}

	public void setMembers(List<SimpleContacts> members) {
		this.members = members;
	}

}
