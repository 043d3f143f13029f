/*
 * Request body that extends Body with a user id, a user-id list, app credentials, a group id and
 * name, and a friend flag. All are held as plain fields with getters and setters and no checks.
 */
package com.fenvelio.gamestrategy.bean.voice;

import com.fenvelio.gamestrategy.bean.Body;

public class SimpleIdReqBody extends Body{
	private String userId; //用户ID
	/**
	 * The list is held in a single String; how the ids are joined is not set here.
	 */
	private String uids; //用户ID列表
	private String appkey; //appkey
	private String secret; //secret
	private String groupId; //组ID
	private String groupName; //组名
	private int isFriends;// 是否是好友
	public String getAppkey() {
		return appkey;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public int getIsFriends() {
		return isFriends;
	}
	public String getSecret() {
		return secret;
	}
	public String getUids() {
		return uids;
	}
	public String getUserId() {
		return userId;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setIsFriends(int isFriends) {
		this.isFriends = isFriends;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public void setUids(String uids) {
		this.uids = uids;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
