/*
 * Serializable status header of a reply, with an int code in st and a text reason in msg, both
 * stored without checks.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 回答的状态：st 200 成功，901 会话失效，511 需要登录，其他为拒绝，msg 说明原因。
 */
public class Head implements Serializable {

	private int st;

	private String msg;

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
