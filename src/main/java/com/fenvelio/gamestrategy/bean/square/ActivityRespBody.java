/*
 * Response body extending Body that splits activities into current and past lists; both hold
 * ActivityInfo in separate fields, and either is null if it is never set.
 */
package com.fenvelio.gamestrategy.bean.square;

import com.fenvelio.gamestrategy.bean.Body;
import java.util.List;

/**
 * 活动列表响应体
 */
public class ActivityRespBody extends Body {
	private List<ActivityInfo> activities; // 当前活动
	private List<ActivityInfo> oldActivities; // 往期活动

	public List<ActivityInfo> getActivities() {
		return activities;
	}

	public List<ActivityInfo> getOldActivities() {
		return oldActivities;
	}

	public void setActivities(List<ActivityInfo> activities) {
		this.activities = activities;
	}

	public void setOldActivities(List<ActivityInfo> oldActivities) {
		this.oldActivities = oldActivities;
	}

}
