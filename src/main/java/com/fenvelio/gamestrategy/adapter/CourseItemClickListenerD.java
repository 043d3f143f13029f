/*
 * Adds nothing to its parent, so a click still authorizes through SinaWeibo.
 */
package com.fenvelio.gamestrategy.adapter;

/**
 * 引导页右侧（同一视图再次设置的监听）：与 CourseItemClickListenerB 相同。
 */
class CourseItemClickListenerD extends CourseItemClickListenerB {

	CourseItemClickListenerD(final UserCourseAdapter adapter) {
		super(adapter);
	}
}
