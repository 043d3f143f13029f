/*
 * One image of a picture set with its caption and pixel size. width and height default to 0, so a
 * ratio such as height / width needs a zero check; for example, 800 by 600 gives 0.75.
 */
package com.fenvelio.gamestrategy.bean.square;

import java.io.Serializable;

/**
 * 图集中的一张图
 */
public class Picture implements Serializable {
	private String coverimg; // 图片地址
	private String content; // 说明
	private int width; // 宽
	private int height; // 高

	public String getCoverimg() {
		return coverimg;
	}

	public String getContent() {
		return content;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
