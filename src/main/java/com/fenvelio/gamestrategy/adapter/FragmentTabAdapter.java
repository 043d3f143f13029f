/*
 * Keeps one fragment visible in containerId and mirrors it on the tab buttons. Buttons in tabIds
 * map by list position to fragments; showTab builds a single transaction that adds the chosen
 * fragment the first time, shows it later, and hides every other fragment already added, setting
 * only the chosen button selected. The listener hears of clicks only, not of tab 0 shown by the
 * constructor.
 */
package com.fenvelio.gamestrategy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

/**
 * 主界面的标签切换：tabIds 的按钮与 fragments 按下标一一对应，点按钮时在 containerId 里显示对应的页面
 * （页面第一次显示时加入，之后只是显示/隐藏），选中的按钮设为 selected，再通知监听者。开始时显示第 0 页。
 */
public class FragmentTabAdapter implements View.OnClickListener {

	/** 标签切换的监听者 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(int checkedId, int index);
	}

	private FragmentActivity activity;
	private View rootView;
	private List<Fragment> fragments;
	private int containerId;
	private List<Integer> tabIds;
	/**
	 * -1 means nothing shown yet, so the first showTab(0) is never skipped.
	 */
	private int currentIndex = -1;
	/**
	 * added[i] marks fragments already in the container, so each is added once and then only shown
	 * or hidden; tabIds must be at least as long as fragments, because showTab reads tabIds.get(i)
	 * for every fragment.
	 */
	private boolean[] added;
	private OnRgsExtraCheckedChangedListener listener;

	public FragmentTabAdapter(FragmentActivity activity, View rootView, List<Fragment> fragments, int containerId,
			List<Integer> tabIds) {
		this.activity = activity;
		this.rootView = rootView;
		this.fragments = fragments;
		this.containerId = containerId;
		this.tabIds = tabIds;
		this.added = new boolean[fragments.size()];
		for (Integer id : tabIds) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		// Runs before any listener can be set, so no listener is told about this first tab.
		showTab(0);
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view's id to its index; e.g. tabIds [a, b, c] and a click on c gives 2.
		int index = tabIds.indexOf(v.getId());
		if (index < 0) {
			return;
		}
		showTab(index);
		if (listener != null) {
			listener.OnRgsExtraCheckedChanged(v.getId(), index);
		}
	}

	private void showTab(int index) {
		// Re-clicking the current tab skips the transaction, though onClick still notifies the
		// listener.
		if (index == currentIndex) {
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (added[i]) {
					ft.show(fragment);
				} else {
					ft.add(containerId, fragment);
					added[i] = true;
				}
			} else if (added[i]) {
				ft.hide(fragment);
			}
			rootView.findViewById(tabIds.get(i)).setSelected(i == index);
		}
		// commit only schedules the transaction, and it throws if called after the activity has
		// saved its state.
		ft.commit();
		currentIndex = index;
	}
}
