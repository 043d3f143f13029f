package com.fenvelio.gamestrategy.constom.scratch;

/**
 * 刮刮卡的刮开回调
 */
public interface IScratchListener {

	/** 刮开的面积达到要求，涂层已全部去掉 */
	void onScratchComplete();
}
