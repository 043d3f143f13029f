/*
 * Serializable record of one game gift pack. It holds names and images for display, the owning
 * game's id, name, icon and download address, an HTML description, a deadline, the claim code,
 * stock counts, a gold price and a status code. All values are stored as given with no checks.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 游戏礼包
 */
public class Pack implements Serializable {
	private String id; // 礼包编号
	private String name; // 礼包名
	private String gameid; // 游戏编号
	private String gameName; // 游戏名
	private String logoUrl; // 游戏图标地址
	private String bigconverImg; // 大封面图地址
	private String converImg; // 封面图地址
	private String description; // 礼包说明（HTML）
	private String downurl; // 游戏下载地址
	private Long endtime; // 截止时间，毫秒
	private String packcode; // 礼包码
	private int packnum; // 礼包总数
	private int remainnum; // 剩余数
	private int gold; // 兑换所需金币
	private int status; // 状态：1 已领取，2 未发放，3 立即领取，4 金币兑换，5 已领完

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGameid() {
		return gameid;
	}

	public String getGameName() {
		return gameName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getBigconverImg() {
		return bigconverImg;
	}

	public String getConverImg() {
		return converImg;
	}

	public String getDescription() {
		return description;
	}

	public String getDownurl() {
		return downurl;
	}

	/**
	 * Endtime is a boxed Long, so it can be null when no deadline was set, and unboxing it into a
	 * long then throws NullPointerException.
	 */
	public Long getEndtime() {
		return endtime;
	}

	public String getPackcode() {
		return packcode;
	}

	public int getPacknum() {
		return packnum;
	}

	/**
	 * The remaining count is independent of packnum; no rule here keeps it between 0 and packnum.
	 */
	public int getRemainnum() {
		return remainnum;
	}

	public int getGold() {
		return gold;
	}

	public int getStatus() {
		return status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setBigconverImg(String bigconverImg) {
		this.bigconverImg = bigconverImg;
	}

	public void setConverImg(String converImg) {
		this.converImg = converImg;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public void setEndtime(Long endtime) {
		this.endtime = endtime;
	}

	public void setPackcode(String packcode) {
		this.packcode = packcode;
	}

	public void setPacknum(int packnum) {
		this.packnum = packnum;
	}

	public void setRemainnum(int remainnum) {
		this.remainnum = remainnum;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	/**
	 * Status is a bare int, so any int other than the listed codes is stored too, and a switch
	 * over it needs a default case.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
