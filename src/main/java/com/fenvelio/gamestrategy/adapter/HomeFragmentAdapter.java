/*
 * Serves the fragments in list order; getCount reports 0 for a null list, while getItem needs a
 * non-null list and a position below its size.
 */
package com.fenvelio.gamestrategy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按顺序展示一组Fragment的ViewPager适配器。
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
