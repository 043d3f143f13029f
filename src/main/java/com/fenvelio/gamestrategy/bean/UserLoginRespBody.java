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

	public void setIsPerfect(int isPerfect) {
		this.isPerfect = isPerfect;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
