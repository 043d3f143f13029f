/*
 * Serializable record of a game alarm: which game and package it belongs to, when it fires, when
 * it was made, and whether it rings or vibrates.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 游戏闹钟
 */
public class GameClock implements Serializable {
	// 游戏编号
	private String gid;
	// 包名
	private String pkg;
	// 提醒时间
	private String clockTime;
	// 创建时间
	private String createTime;
	// 是否响铃（Y/N）
	private String isRing;
	// 是否震动（Y/N）
	private String isShake;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getClockTime() {
		return clockTime;
	}

	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsRing() {
		return isRing;
	}

	/**
	 * Takes the flag as text, and nothing here checks the value, so any string is kept, null
	 * included.
	 */
	public void setIsRing(String isRing) {
		this.isRing = isRing;
	}

	public String getIsShake() {
		return isShake;
	}

	public void setIsShake(String isShake) {
		this.isShake = isShake;
	}
}
