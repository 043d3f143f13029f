/*
 * Response body extending Body with the list of BindResult entries; the list stays null until it
 * is set.
 */
package com.fenvelio.gamestrategy.bean.sns;

import com.fenvelio.gamestrategy.bean.Body;

import java.util.List;

/**
 * 用户已绑定的平台
 */
public class BindResultRespBody extends Body {
	private List<BindResult> binds; // 已绑定的平台

	public List<BindResult> getBinds() {
		return binds;
	}

	public void setBinds(List<BindResult> binds) {
		this.binds = binds;
	}
}
