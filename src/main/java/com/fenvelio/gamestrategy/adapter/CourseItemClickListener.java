/*
 * Each click hands a new QQ platform object, built on the adapter's activity, to
 * UserCourseAdapter.authorizePlatform.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

/**
 * 引导页左侧：用 QQ 授权登录。
 */
class CourseItemClickListener implements View.OnClickListener {
	final UserCourseAdapter adapter;

	CourseItemClickListener(final UserCourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.authorizePlatform(new QQ(adapter.activity));
	}
}
