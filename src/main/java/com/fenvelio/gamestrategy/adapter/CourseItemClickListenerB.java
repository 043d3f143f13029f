/*
 * Same as CourseItemClickListener, but each click builds a fresh SinaWeibo platform object on the
 * adapter's activity.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 引导页右侧：用新浪微博授权登录。
 */
class CourseItemClickListenerB implements View.OnClickListener {
	final UserCourseAdapter adapter;

	CourseItemClickListenerB(final UserCourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.authorizePlatform(new SinaWeibo(adapter.activity));
	}
}
