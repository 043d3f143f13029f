/*
 * Serializable game record used by several responses. It holds identity (game id, name, icon,
 * package), listing details (update time, intro, size, download count, score, badge type),
 * download and trial addresses, screen direction, a last-item marker, and the list of Pkgs
 * packages that belong to the game. Every field is a plain value behind a getter and setter with
 * no checks, so the record holds exactly what was put into it.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏（含已安装的包）
 */
public class InstalledPkgs implements Serializable {
	// 游戏编号
	private String gid;
	// 游戏名称
	private String appName;
	// 图标地址
	private String logoUrl;
	// 包名
	private String pkg;
	// 更新时间
	private String updateTime;
	// 下载状态
	private int flag;
	// 简介
	private String intro;
	// 大小
	private String size;
	// 下载次数
	private String downNum;
	// 评分
	private float score;
	// 角标类型
	private String marktype;
	// 是否可下载
	private String isdown;
	// 下载地址
	private String downUrl;
	// 商城地址
	private String downMarketUrl;
	// 下载包名
	private String downPkg;
	// 试玩地址
	private String playUrl;
	// 屏幕方向
	private String screen;
	// 是否是最后一个
	private String isLast;
	// 安装包列表
	private List<Pkgs> pkgs = new ArrayList<Pkgs>();

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownNum() {
		return downNum;
	}

	/**
	 * Download count is kept as text here, unlike the int downNum in GameInfoRespBody, so the two
	 * cannot be compared without parsing.
	 */
	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getMarktype() {
		return marktype;
	}

	public void setMarktype(String marktype) {
		this.marktype = marktype;
	}

	public String getIsdown() {
		return isdown;
	}

	public void setIsdown(String isdown) {
		this.isdown = isdown;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownMarketUrl() {
		return downMarketUrl;
	}

	public void setDownMarketUrl(String downMarketUrl) {
		this.downMarketUrl = downMarketUrl;
	}

	public String getDownPkg() {
		return downPkg;
	}

	public void setDownPkg(String downPkg) {
		this.downPkg = downPkg;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getIsLast() {
		return isLast;
	}

	public void setIsLast(String isLast) {
		this.isLast = isLast;
	}

	/**
	 * Starts as an empty ArrayList rather than null, so callers can iterate or add without a null
	 * check unless setPkgs has replaced it with null.
	 */
	public List<Pkgs> getPkgs() {
		return pkgs;
	}

	/**
	 * Replaces the list reference and drops the starting empty list; passing null undoes the
	 * non-null default.
	 */
	public void setPkgs(List<Pkgs> pkgs) {
		this.pkgs = pkgs;
	}
}
