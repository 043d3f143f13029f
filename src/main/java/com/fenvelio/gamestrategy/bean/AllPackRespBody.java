/*
 * Body of the all-packs response, used as the T of Data.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 全部礼包响应体
 */
public class AllPackRespBody extends Body {
	private List<Pack> packs; // 礼包列表

	public List<Pack> getPacks() {
		return packs;
	}

	public void setPacks(List<Pack> packs) {
		this.packs = packs;
	}

}
