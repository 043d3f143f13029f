/*
 * Holds a short user profile that can be serialized: identity, location, level and experience,
 * signature, friend flag, device id and the user's installed games. Every field is read and
 * written through plain getters and setters, with no checks or conversions. The installed-game
 * list starts as an empty ArrayList. The package-to-selected map starts null and stays null until
 * setSelectPkg is called.
 */
package com.fenvelio.gamestrategy.bean.group;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 简要用户信息
 */
public class SimpleUser implements Serializable {
	// 编号
	private String id;
	// 昵称
	private String nickname;
	// 头像地址
	private String photo;
	// 省
	private String province;
	// 市
	private String city;
	// 性别
	private String sex;
	// 经验
	private int exp;
	// 签名
	private String signature;
	// 等级
	private String level;
	// 经验等级
	private String elevel;
	// 是否是好友
	private int isFriends;
	// 安装的游戏列表
	private List<InstalledPkgs> games = new ArrayList<InstalledPkgs>();
	// 表情样式类型
	private String floatChoseType;
	// 设备ID
	private String deviceid;
	// 包名与选中状态
		private HashMap<String,Boolean> selectPkg;

	public String getCity() {
		return city;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getElevel() {
		return elevel;
	}

	public int getExp() {
		return exp;
	}

	public String getFloatChoseType() {
		return floatChoseType;
	}

	/**
	 * Returns the field itself, not a copy, so changes the caller makes to the list show up in
	 * this object.
	 */
	public List<InstalledPkgs> getGames() {
		return games;
	}

	public String getId() {
		return id;
	}

	public int getIsFriends() {
		return isFriends;
	}

	public String getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getProvince() {
		return province;
	}
	/**
	 * Null until setSelectPkg runs, unlike games, so callers must check before reading it.
	 */
	public HashMap<String, Boolean> getSelectPkg() {
		return selectPkg;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setElevel(String elevel) {
		this.elevel = elevel;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setFloatChoseType(String floatChoseType) {
		this.floatChoseType = floatChoseType;
	}

	/**
	 * Replaces the list reference outright; passing null makes getGames return null instead of the
	 * initial empty list.
	 */
	public void setGames(List<InstalledPkgs> games) {
		this.games = games;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsFriends(int isFriends) {
		// Stored as given; no value range is enforced here.
		this.isFriends = isFriends;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSelectPkg(HashMap<String, Boolean> selectPkg) {
		this.selectPkg = selectPkg;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
