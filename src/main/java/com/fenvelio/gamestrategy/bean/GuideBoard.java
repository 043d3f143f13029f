/*
 * One guide board with an id, a title and the Guide list shown under it.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.Guide;
import java.util.List;

/**
 * 攻略栏目
 */
public class GuideBoard {
	private String id; // 栏目编号
	private String title; // 栏目名
	private List<Guide> guides; // 栏目下的攻略，未加载时为 null

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<Guide> getGuides() {
		return guides;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Passing null puts the board back into the not-loaded state that the field comment describes.
	 */
	public void setGuides(List<Guide> guides) {
		this.guides = guides;
	}

}
