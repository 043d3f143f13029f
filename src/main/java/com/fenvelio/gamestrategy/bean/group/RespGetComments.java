/*
 * Result of fetching a post's comments: a success flag, an error text and the list of CommentInfo.
 * The primitive success starts false and the two references start null, so a caller should check
 * success and a null comments list before iterating.
 */
package com.fenvelio.gamestrategy.bean.group;

import java.util.List;

/**
 * 帖子评论列表结果
 */
public class RespGetComments {
	private boolean success; // 是否成功
	private String errormsg; // 失败原因
	private List<CommentInfo> comments; // 评论

	public boolean isSuccess() {
		return success;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public List<CommentInfo> getComments() {
		return comments;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public void setComments(List<CommentInfo> comments) {
		this.comments = comments;
	}

}
