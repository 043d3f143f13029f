/*
 * Body of the category response, used as T in Data, holding GameCategory entries.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 游戏分类响应体
 */
public class CategoryRespBody extends Body {
	private List<GameCategory> categories; // 分类列表

	public List<GameCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<GameCategory> categories) {
		this.categories = categories;
	}

}
