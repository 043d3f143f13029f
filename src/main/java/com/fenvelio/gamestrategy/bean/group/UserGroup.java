/*
 * A game circle as shown in lists: its id, game name, icon and download addresses, and three
 * counters. It is a plain holder with no validation.
 */
package com.fenvelio.gamestrategy.bean.group;

/**
 * 游戏圈
 */
public class UserGroup {
	/**
	 * gid is a String here, while SimpleActivityInfo stores its gid as an int.
	 */
	private String gid; // 游戏圈编号
	private String appName; // 游戏名
	private String logoUrl; // 图标地址
	private String downUrl; // 下载地址
	private int members; // 玩家数
	private int posttotal; // 帖子数
	/**
	 * The setter does not clamp, so a value outside 0 to 100 passes through unchanged; for
	 * example, 120 is stored as 120.
	 */
	private int temperature; // 热度，0 到 100

	public String getGid() {
		return gid;
	}

	public String getAppName() {
		return appName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public int getMembers() {
		return members;
	}

	public int getPosttotal() {
		return posttotal;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public void setPosttotal(int posttotal) {
		this.posttotal = posttotal;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

}
