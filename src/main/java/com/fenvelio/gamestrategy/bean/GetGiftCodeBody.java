/*
 * Extends Body with the code handed out for a claimed gift and the resulting Pack list; both stay
 * null until set.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 领取礼包码响应体
 */
public class GetGiftCodeBody extends Body {
	private String packcode; // 礼包码
	private List<Pack> packs; // 领取后的礼包

	public String getPackcode() {
		return packcode;
	}

	public List<Pack> getPacks() {
		return packs;
	}

	public void setPackcode(String packcode) {
		this.packcode = packcode;
	}

	public void setPacks(List<Pack> packs) {
		this.packs = packs;
	}

}
