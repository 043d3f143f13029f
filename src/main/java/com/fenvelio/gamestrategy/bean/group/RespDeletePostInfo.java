/*
 * Holds only the server's message after a delete request, with no success flag of its own, so
 * errormsg is null until set.
 */
package com.fenvelio.gamestrategy.bean.group;

/**
 * 删除帖子结果
 */
public class RespDeletePostInfo {
	private String errormsg; // 服务器提示

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

}
