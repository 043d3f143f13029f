/*
 * Extends Body with a UserInfo profile and an isPerfect flag, plus session, invite code and invite
 * flag fields declared further down.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 登录 / 保存资料响应体
 */
public class UserLoginRespBody extends Body {
	private int isPerfect; // 资料是否已完善，0 为首次完善
	private UserInfo userInfo; // 用户信息

	public int getIsPerfect() {
		return isPerfect;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * This isPerfect is separate from UserInfo.isPerfect, and nothing here copies one into the
	 * other.
	 */
	public void setIsPerfect(int isPerfect) {
		this.isPerfect = isPerfect;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	// 以下为登录 / 注册的回答才有：会话令牌（存在 ConfigKeys.LOGIN_SESSION_KEY 下）、自己的邀请码、是否已绑定邀请码（1 已绑定）
	private String session;
	private String inviteCode;
	private int invite;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public int getInvite() {
		return invite;
	}

	/**
	 * Invite is 0 in a new object, which differs from the bound value 1.
	 */
	public void setInvite(int invite) {
		this.invite = invite;
	}
}
