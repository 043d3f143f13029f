/*
 * One row of a post detail list that pairs a type code with either a Comment or a
 * SimpleActivityInfo post.
 */
package com.fenvelio.gamestrategy.bean.group;

/**
 * 帖子详情列表的一项：类型 1 为帖子本身（ancient），类型 2 为一条评论（comment）
 */
public class Comments {
	private int type; // 类型：1 帖子，2 评论
	private Comment comment; // 评论，帖子项为 null
	private SimpleActivityInfo ancient; // 帖子，评论项为 null

	/**
	 * All three arguments are stored as passed, with no check that type matches the non-null
	 * reference, so callers must pass null for the unused one.
	 */
	public Comments(int type, Comment comment, SimpleActivityInfo ancient) {
		this.type = type;
		this.comment = comment;
		this.ancient = ancient;
	}

	public int getType() {
		return type;
	}

	public Comment getComment() {
		return comment;
	}

	public SimpleActivityInfo getAncient() {
		return ancient;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setAncient(SimpleActivityInfo ancient) {
		this.ancient = ancient;
	}

}
