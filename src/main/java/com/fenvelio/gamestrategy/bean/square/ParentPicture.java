/*
 * A picture set with a title, a cover and its pictures. It is Serializable, and so is Picture, so
 * the whole set serializes together with its ArrayList. total is stored separately from pictures
 * and nothing keeps it equal to pictures.size().
 */
package com.fenvelio.gamestrategy.bean.square;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集
 */
public class ParentPicture implements Serializable {
	private String title; // 标题
	private String coverimg; // 封面图
	private int total; // 图片数
	private ArrayList<Picture> pictures; // 图集中的各张图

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

	public ArrayList<Picture> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<Picture> pictures) {
		this.pictures = pictures;
	}

}
