/*
 * Holds one platform name that the user has bound, stored as given without checks.
 */
package com.fenvelio.gamestrategy.bean.sns;

/**
 * 用户已绑定的平台
 */
public class BindResult {
	private String snsDomain; // 平台名

	public String getSnsDomain() {
		return snsDomain;
	}

	public void setSnsDomain(String snsDomain) {
		this.snsDomain = snsDomain;
	}

}
