/*
 * A SimpleUser with an added distance, kept as display text rather than a number.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 附近的人
 */
public class RoundUser extends SimpleUser {
	private String distance; // 距离文字

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
