/*
 * Extends Body with a generated account made of a login name, a nickname and a password, all plain
 * strings held as given until the setters replace them.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 随机注册账号响应体
 */
public class RandUserNameRespBody extends Body {
	private String loginName; // 登录名
	private String nickName; // 昵称
	private String pwd; // 密码

	public String getLoginName() {
		return loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
