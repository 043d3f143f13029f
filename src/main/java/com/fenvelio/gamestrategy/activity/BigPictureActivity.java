/*
 * Full-screen picture browser: a ViewPager with one BigPictureOneFragment per Picture from the
 * pictures extra, opened at the pos extra.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.Picture;

import java.util.ArrayList;

/**
 * 大图浏览：intent 的 "pictures" 每张一页（BigPictureOneFragment：可缩放的图或动图），从 "pos" 那张开始。
 */
public class BigPictureActivity extends FragmentActivity {

	ViewPager viewPager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_pictures_watcher);
		// The extra must be an ArrayList of Picture; both the page count and the items read this
		// list.
		final ArrayList<Picture> pictures = (ArrayList<Picture>) getIntent().getSerializableExtra("pictures");
		viewPager = (ViewPager) findViewById(R.id.big_picture_pager);
		// FragmentStatePagerAdapter destroys fragments of pages that are out of reach and keeps
		// only their saved state, so long picture sets stay light.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return BigPictureOneFragment.newInstance(true, pictures.get(position));
			}

			@Override
			public int getCount() {
				return pictures.size();
			}
		});
		// A missing pos opens the first picture.
		viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
	}
}
