/*
 * Pair of a success flag and a failure message with no logic; success stays false and errormsg
 * stays null until their setters run.
 */
package com.fenvelio.gamestrategy.bean.group;

/**
 * 发表评论结果
 */
public class RespGroupQuit {
	private boolean success; // 是否成功
	private String errormsg; // 失败原因

	public boolean isSuccess() {
		return success;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

}
