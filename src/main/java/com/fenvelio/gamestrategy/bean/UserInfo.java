/*
 * Serializable profile of the signed-in user: identity and contact fields as strings, level texts,
 * int counts for experience and gold, int flags for muted and profile complete, and a boolean
 * login marker. Every value is stored as given, with no parsing, range or format checks, so a
 * birthday or mobile number keeps whatever text was set.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 当前登录用户的信息
 */
public class UserInfo implements Serializable {
	// 编号
	private String id;
	// 登录名
	private String loginName;
	// 昵称
	private String nickname;
	// 头像地址
	private String photo;
	// 性别
	private String sex;
	// 生日
	private String birthday;
	// 省
	private String province;
	// 市
	private String city;
	// 签名
	private String signature;
	// 手机
	private String mobile;
	// 邮箱
	private String email;
	// 等级
	private String level;
	// 经验等级
	private String elevel;
	// 经验
	private int exp;
	// 金币
	private int score;
	// 是否禁言
	private int forbidden;
	// 资料是否完善
	private int isPerfect;
	// 是否已登录
	private boolean hasLogin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getElevel() {
		return elevel;
	}

	/**
	 * Level and elevel are both text, and nothing here derives either one from exp.
	 */
	public void setElevel(String elevel) {
		this.elevel = elevel;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getScore() {
		return score;
	}

	/**
	 * The gold balance is an int, so it cannot go past Integer.MAX_VALUE, and nothing here stops
	 * it from going below 0.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public int getForbidden() {
		return forbidden;
	}

	/**
	 * Forbidden and isPerfect are ints, not booleans, so readers compare them with numbers; a new
	 * object has 0 in both.
	 */
	public void setForbidden(int forbidden) {
		this.forbidden = forbidden;
	}

	public int getIsPerfect() {
		return isPerfect;
	}

	public void setIsPerfect(int isPerfect) {
		this.isPerfect = isPerfect;
	}

	/**
	 * A new object reports false here until setHasLogin(true) is called.
	 */
	public boolean getHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}
}
