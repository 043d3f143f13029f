/*
 * Serves fragments to a ViewPager in list order and, in the constructor, registers itself as the
 * pager's single page change listener, replacing any set before. Only onPageSelected does work: it
 * forwards the new index to the optional extra listener, while the scroll callbacks are ignored.
 */
package com.fenvelio.gamestrategy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Fragment页面的适配器，同时监听ViewPager的翻页，把选中的页交给OnExtraPageChangeListener。
 * 有标签条(PagerSlidingTabStrip)时，标签条接管ViewPager的监听并转给本适配器。
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener {

	/** 页面切换回调 */
	public interface OnExtraPageChangeListener {
		public void onExtraPageSelected(int position);
	}

	private List<Fragment> fragments;
	/** 页标题，可为null */
	private List<String> titles;
	private OnExtraPageChangeListener extraListener;

	public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments,
			List<String> titles, OnExtraPageChangeListener listener, ViewPager viewPager) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
		this.extraListener = listener;
		// A later setOnPageChangeListener on the same pager would drop this adapter, and the extra
		// listener would stop hearing page changes.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing; getItem still needs a non-null list.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles may be shorter than fragments; e.g. three fragments with two titles give null for
		// position 2.
		if (titles == null || position >= titles.size()) {
			return null;
		}
		return titles.get(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The extra listener is optional; with null the selection is simply not passed on.
		if (extraListener != null) {
			extraListener.onExtraPageSelected(position);
		}
	}
}
