/*
 * Shows a ranking screen with three tabs backed by a ViewPagerCompat, each page a GameListActivity
 * fragment built with RankingAndHotRequestTask.TYPE_RANKING. onCreate builds the views first and
 * the pager second, since initPager attaches click listeners to the tab layouts that initViews
 * looks up. Tapping a tab layout only moves the pager. onExtraPageSelected, which this activity
 * implements for the FragmentViewPagerAdapter, highlights the matching tab and lets that fragment
 * load and register its listener.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter.OnExtraPageChangeListener;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.task.RankingAndHotRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/** 排行榜 */
public class RankingListActivity extends BaseActivity implements
		FragmentViewPagerAdapter.OnExtraPageChangeListener {
	private RelativeLayout headerLayout;
	private TextView backText;
	private RelativeLayout firstTabLayout, secondTabLayout, thirdTabLayout;
	private CheckBox firstTabCheck, secondTabCheck, thirdTabCheck;
	private TextView firstTabText, secondTabText, thirdTabText;
	private ViewPagerCompat viewPager;
	public GameListActivity firstTabFragment;
	private GameListActivity secondTabFragment;
	private GameListActivity thirdTabFragment;
	/**
	 * List order sets page positions: indexes 0, 1 and 2 match the tab layouts in onClick and the
	 * cases of onExtraPageSelected.
	 */
	private ArrayList<Fragment> fragments;
	private FragmentViewPagerAdapter pagerAdapter;

	private void initViews() {
		firstTabLayout = (RelativeLayout) findViewById(R.id.first_tab_layout);
		secondTabLayout = (RelativeLayout) findViewById(R.id.second_tab_layout);
		thirdTabLayout = (RelativeLayout) findViewById(R.id.third_tab_layout);
		firstTabCheck = (CheckBox) findViewById(R.id.first_tab_check);
		secondTabCheck = (CheckBox) findViewById(R.id.second_tab_check);
		thirdTabCheck = (CheckBox) findViewById(R.id.third_tab_check);
		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		firstTabText = (TextView) findViewById(R.id.first_tab_text);
		secondTabText = (TextView) findViewById(R.id.second_tab_text);
		thirdTabText = (TextView) findViewById(R.id.third_tab_text);

		firstTabText.setText(getResources().getString(R.string.game));
		secondTabText.setText(getResources().getString(R.string.soft));
		thirdTabText.setText(getResources().getString(R.string.radio));
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		backText = (TextView) findViewById(R.id.back_text);
		// Clicks on the back text reach onClick, which finishes the activity.
		backText.setOnClickListener(this);
		backText.setText(getResources().getString(R.string.ranking_list));
		CommonUtility.setBackImg(this, backText);
	}

	private void initPager() {
		new GameListActivity();
		// All three tabs use TYPE_RANKING and differ in the "0", "1" and "2" argument; only the
		// first loads as soon as its view is made, since no page change selects it.
		firstTabFragment = GameListActivity.newInstance("0",
				RankingAndHotRequestTask.TYPE_RANKING, true);

		new GameListActivity();
		secondTabFragment = GameListActivity.newInstance("1",
				RankingAndHotRequestTask.TYPE_RANKING, false);

		new GameListActivity();
		thirdTabFragment = GameListActivity.newInstance("2",
				RankingAndHotRequestTask.TYPE_RANKING, false);

		fragments = new ArrayList<Fragment>();
		fragments.add(firstTabFragment);
		fragments.add(secondTabFragment);
		fragments.add(thirdTabFragment);
		// This activity is handed to the adapter together with the pager; it is the object that
		// implements onExtraPageSelected.
		pagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), fragments, null, this, viewPager);
		viewPager.setAdapter(pagerAdapter);
		firstTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);
		thirdTabLayout.setOnClickListener(this);
		viewPager.setCurrentItem(0);
		// This mirrors case 0 of onExtraPageSelected; the first page registers and loads itself.
		firstTabText.setSelected(true);
		firstTabCheck.setChecked(true);
		secondTabText.setSelected(false);
		secondTabCheck.setChecked(false);
		thirdTabText.setSelected(false);
		thirdTabCheck.setChecked(false);
	}

	@Override
	public void onClick(View view) {
		// Each tab layout only changes the pager item; highlighting and loading are done in
		// onExtraPageSelected.
		switch (view.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.first_tab_layout:
			viewPager.setCurrentItem(0);
			break;
		case R.id.second_tab_layout:
			viewPager.setCurrentItem(1);
			break;
		case R.id.third_tab_layout:
			viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
		// super.onClick runs for every view after the switch, including after finish().
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised before the layout is set.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_ranking_list);
		initViews();
		initPager();
	}

	@Override
	public void onExtraPageSelected(int position) {
		// Each case sets exactly one tab's text and check box to selected and clears the other
		// two.
		switch (position) {
		case 0:
			firstTabText.setSelected(true);
			firstTabCheck.setChecked(true);
			secondTabText.setSelected(false);
			secondTabCheck.setChecked(false);
			thirdTabText.setSelected(false);
			thirdTabCheck.setChecked(false);
			// Loads only when the fragment has no installedPkgs yet or its adapter holds no rows,
			// so returning to a filled tab does not reload; registerListener runs on every
			// selection.
			if (firstTabFragment.installedPkgs == null
					|| firstTabFragment.adapter.getCount() <= 0) {
				firstTabFragment.loadData();
			}
			firstTabFragment.registerListener();
			
			break;
		case 1:
			firstTabText.setSelected(false);
			firstTabCheck.setChecked(false);
			secondTabText.setSelected(true);
			secondTabCheck.setChecked(true);
			thirdTabText.setSelected(false);
			thirdTabCheck.setChecked(false);
			// Same load rule as tab 0, for the second tab.
			if (secondTabFragment.installedPkgs == null
					|| secondTabFragment.adapter.getCount() <= 0) {
				secondTabFragment.loadData();
			}
			secondTabFragment.registerListener();
			break;
		case 2:
			firstTabText.setSelected(false);
			firstTabCheck.setChecked(false);
			secondTabText.setSelected(false);
			secondTabCheck.setChecked(false);
			thirdTabText.setSelected(true);
			thirdTabCheck.setChecked(true);
			// Same load rule as tab 0, for the third tab.
			if (thirdTabFragment.installedPkgs == null
					|| thirdTabFragment.adapter.getCount() <= 0) {
				thirdTabFragment.loadData();
			}
			thirdTabFragment.registerListener();
			break;
		// Positions other than 0 to 2 change nothing.
		default:
			break;
		}
	}

}
