/*
 * Waits for the first pre-draw in which either description view has a height, then detaches
 * itself. It lets GameIntroduceActivity decide whether the short form is needed and shows the
 * "more" checkbox only in that case. The checkbox then toggles between the two views.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

/**
 * 游戏描述排版后量一次高度：描述比三行长时显示短描述和“更多”，勾上“更多”显示全文；否则直接显示全文。
 */
class DescriptionPreDrawListener implements ViewTreeObserver.OnPreDrawListener,
		CompoundButton.OnCheckedChangeListener {

	private final GameIntroduceActivity fragment;

	DescriptionPreDrawListener(GameIntroduceActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		// Both heights being zero means layout is not done yet; returning true lets the frame draw
		// and keeps waiting.
		if (fragment.descriptionView.getHeight() == 0 && fragment.shortDescriptionView.getHeight() == 0) {
			return true;
		}
		fragment.descriptionView.getViewTreeObserver().removeOnPreDrawListener(this);
		// 全文比短描述高时显示短描述（第一个参数）
		boolean more = fragment.adjustDescriptionView(fragment.shortDescriptionView, fragment.descriptionView);
		fragment.checkBox.setVisibility(more ? View.VISIBLE : View.GONE);
		fragment.checkBox.setOnCheckedChangeListener(this);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.descriptionView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		fragment.shortDescriptionView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
	}
}
