/*
 * One subject entry with id, title and cover image, all Strings that stay null until set; the
 * accessors only return or overwrite them.
 */
package com.fenvelio.gamestrategy.bean.home;

/**
 * 专题
 */
public class Subjects {
	private String id; // 专题编号
	private String title; // 标题
	private String coverimg; // 封面图

	public String getTitle() {
		return title;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
