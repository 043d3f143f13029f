/*
 * Joining details for a game's chat group and its public account name, two strings stored as given
 * and null until set.
 */
package com.fenvelio.gamestrategy.bean.game;

/**
 * 游戏的 QQ 群与微信公众号
 */
public class QqGroup {
	private String qqGroupSecret; // 加群用的 key
	private String wxPublicName; // 微信公众号

	public String getQqGroupSecret() {
		return qqGroupSecret;
	}

	public String getWxPublicName() {
		return wxPublicName;
	}

	public void setQqGroupSecret(String qqGroupSecret) {
		this.qqGroupSecret = qqGroupSecret;
	}

	public void setWxPublicName(String wxPublicName) {
		this.wxPublicName = wxPublicName;
	}

}
