package com.fenvelio.gamestrategy.constant;

/**
 * 关键词云(KeywordsFlow)里某个关键词被点击的回调。
 */
public interface FlowSearchItemClickListener {

	/**
	 * @param i 关键词在setKeywords列表中的位置
	 */
	void onOnItemClick(int i);
}
