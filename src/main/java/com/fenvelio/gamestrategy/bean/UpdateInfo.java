/*
 * Serializable version check result with current and new version strings, an update address and an
 * update type, each stored as given.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {
	private String currentVersion; // 当前版本
	private String updateVersion; // 新版本
	private String updateUrl; // 更新地址
	private String updatetype; // 更新类型，"1" 或 "2" 为有更新

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getUpdatetype() {
		return updatetype;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/**
	 * The type is text, so "1" and "2" must be matched as strings; by the field rule any other
	 * value, null included, means no update.
	 */
	public void setUpdatetype(String updatetype) {
		this.updatetype = updatetype;
	}

}
