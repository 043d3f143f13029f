package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PackageUtils;

/**
 * 教程最后一页的“进入”按钮：按钮在进入前不可再点，然后进入主界面（PackageUtils.skipActivity）。
 */
class ShareLoginTask extends AsyncUtils.AsyncTask<Void, Void, Void> {

	private final UserCourseAdapter adapter;

	ShareLoginTask(UserCourseAdapter adapter, Context context, View loadingView, boolean showLoading, Button button) {
		super(context, loadingView, showLoading);
		this.adapter = adapter;
		button.setEnabled(false);
	}

	@Override
	public Void work(Void... params) {
		return null;
	}

	@Override
	public void over(Void result) {
		PackageUtils.skipActivity(adapter.activity);
	}
}
