/*
 * Adds nothing to CommonPagerAdapter; it only forwards the list of page views to its constructor.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import java.util.List;

/**
 * 与CommonPagerAdapter相同：以一组View作为页面。
 */
public class NormalPagerAdapter extends CommonPagerAdapter {

	public NormalPagerAdapter(List<View> views) {
		super(views);
	}
}
