/*
 * Extends Body with two rule page addresses and the list of game ids that have a game circle.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 参数配置响应体（存于 parameterConfig）
 */
public class ShareContentRespBody extends Body {
	private String expRuleUrl; // 经验规则页地址
	private String goldRuleUrl; // 金币规则页地址
	private List<String> userGroupIds; // 已开通游戏圈的游戏编号

	public String getExpRuleUrl() {
		return expRuleUrl;
	}

	public String getGoldRuleUrl() {
		return goldRuleUrl;
	}

	public List<String> getUserGroupIds() {
		return userGroupIds;
	}

	public void setExpRuleUrl(String expRuleUrl) {
		this.expRuleUrl = expRuleUrl;
	}

	public void setGoldRuleUrl(String goldRuleUrl) {
		this.goldRuleUrl = goldRuleUrl;
	}

	/**
	 * The ids are strings, so a membership check must compare against the game id as text, for
	 * example "123" and not 123.
	 */
	public void setUserGroupIds(List<String> userGroupIds) {
		this.userGroupIds = userGroupIds;
	}

}
