/*
 * Adds nothing to its parent, so a click still authorizes through QQ.
 */
package com.fenvelio.gamestrategy.adapter;

/**
 * 引导页左侧（同一视图再次设置的监听）：与 CourseItemClickListener 相同。
 */
class CourseItemClickListenerC extends CourseItemClickListener {

	CourseItemClickListenerC(final UserCourseAdapter adapter) {
		super(adapter);
	}
}
