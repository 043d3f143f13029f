package com.fenvelio.gamestrategy.bean.square;

import java.io.Serializable;

/**
 * 图集
 */
public class ParentPicture implements Serializable {
	private String title; // 标题
	private String coverimg; // 封面图
	private int total; // 图片数

	public String getTitle() {
		return title;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public int getTotal() {
		return total;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
