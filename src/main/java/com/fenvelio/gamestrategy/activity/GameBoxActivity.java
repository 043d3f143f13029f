/*
 * Fragment hosting three tab pages in a ViewPagerCompat: installed games, the game area and web
 * games, each a child fragment. A tab click sets fromTab and moves the pager. The pager reports
 * each change through onExtraPageSelected, which updates the tab and checkbox highlight, writes a
 * value into GlobalApplication.sortOrderMap that depends on fromTab, starts loading the page if it
 * has no data, and then resets fromTab. initViews must run before initPager, because initPager
 * uses the views.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter.OnExtraPageChangeListener;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.task.TaskManager;

import java.util.ArrayList;

public class GameBoxActivity extends BaseFrament implements OnExtraPageChangeListener {

	private RelativeLayout tabLocal;/*本地游戏*/
	private RelativeLayout tabArea;/*游戏专区*/
	private RelativeLayout tabWap;/*Web游戏*/
	private CheckBox checkLocal;/*分别  本地游戏*/
	private CheckBox checkArea;/*分别  游戏专区*/
	private CheckBox checkWap;/*分别  Web游戏*/
	private ViewPagerCompat viewPager;

	/**
	 * True only from a tab click until the next page-selected callback, which reads it and resets
	 * it; a page change that does not come from a tab click therefore sees false.
	 */
	private boolean fromTab;

	private View rootView;

	private FragmentViewPagerAdapter pagerAdapter;

	/*已安装游戏 游戏专区 网页*/
	private ArrayList<Fragment> fragments;
	public LocalGameActivity localGameFragment;
	private GameAreaActivity gameAreaFragment;
	private WapGameListActivity wapFragment;

	private void initPager() {

		localGameFragment = new LocalGameActivity();
		gameAreaFragment = new GameAreaActivity();
		wapFragment = new WapGameListActivity();

		fragments = new ArrayList<Fragment>();
		fragments.add(localGameFragment);
		fragments.add(gameAreaFragment);
		fragments.add(wapFragment);

		// The adapter uses the host activity's fragment manager. The order of the fragments list
		// fixes page indexes 0, 1 and 2, which onClick and onExtraPageSelected rely on.
		pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), fragments, null,
				this, viewPager);
		viewPager.setAdapter(pagerAdapter);
		tabLocal.setOnClickListener(this);
		tabArea.setOnClickListener(this);
		tabWap.setOnClickListener(this);

		// The initial highlight for page 0 is set directly here and matches what
		// onExtraPageSelected sets for page 0.
		viewPager.setCurrentItem(0);
		tabLocal.setSelected(true);
		checkLocal.setChecked(true);

		tabArea.setSelected(false);
		checkArea.setChecked(false);

		tabWap.setSelected(false);
		checkWap.setChecked(false);
	}

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_game_box_layout, container,false);
		tabLocal = (RelativeLayout) rootView.findViewById(R.id.tab_local);
		// The area tab is looked up by the id new_entry, and onClick uses that same id to select
		// page 1.
		tabArea = (RelativeLayout) rootView.findViewById(R.id.new_entry);
		tabWap = (RelativeLayout) rootView.findViewById(R.id.tab_wap);

		checkLocal = (CheckBox) rootView.findViewById(R.id.check_local);
		checkArea = (CheckBox) rootView.findViewById(R.id.check_area);
		checkWap = (CheckBox) rootView.findViewById(R.id.check_wap);
		viewPager = (ViewPagerCompat) rootView.findViewById(R.id.view_pager);

		// Key 1 of sortOrderMap is set to 1 when the view is built; key 2 is rewritten on each
		// page selection.
		GlobalApplication.sortOrderMap.put(1, 1);
	}
	

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_local:
				fromTab = true;
				viewPager.setCurrentItem(0);
				break;
			case R.id.new_entry:
				fromTab = true;
				viewPager.setCurrentItem(1);
				break;
			case R.id.tab_wap:
				fromTab = true;
				viewPager.setCurrentItem(2);
				break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			initViews(inflater, container);
			initPager();
		}
		return rootView;
	}

	@Override
	public void onExtraPageSelected(int i) {
		switch (i) {
		/** 已安装的游戏 **/
		case 0:
			tabLocal.setSelected(true);
			checkLocal.setChecked(true);

			tabArea.setSelected(false);
			checkArea.setChecked(false);

			tabWap.setSelected(false);
			checkWap.setChecked(false);
			if (fromTab) {
				// Key 2 records how page 0 was reached: 3 after a tab click, 4 otherwise.
				GlobalApplication.sortOrderMap.put(2, 3);
			} else {
				GlobalApplication.sortOrderMap.put(2, 4);
			}
			/** 已安装的游戏列表为空时加载游戏数据 **/
			if (GlobalApplication.installedPkgs.size() == 0) {
				// The installed package list is loaded through TaskManager only while the shared
				// list is empty.
				TaskManager.getInstance().loadInstalledPkgs(getActivity());
			}
			fromTab = false;
			break;
		/** 游戏专区 **/
		case 1:
			tabLocal.setSelected(false);
			checkLocal.setChecked(false);

			tabArea.setSelected(true);
			checkArea.setChecked(true);

			tabWap.setSelected(false);
			checkWap.setChecked(false);
			if (fromTab) {
				// For page 1, key 2 gets 2 after a tab click and 5 otherwise.
				GlobalApplication.sortOrderMap.put(2, 2);
			} else {
				GlobalApplication.sortOrderMap.put(2, 5);
			}
			fromTab = false;
			/** 游戏专区无数据时加载游戏数据 **/
			if (gameAreaFragment.categoryResp == null || gameAreaFragment.adapter.getCount() <= 0) {
				gameAreaFragment.loadData();
			}
			break;
		/** 网页游戏 **/
		case 2:
			tabLocal.setSelected(false);
			checkLocal.setChecked(false);

			tabArea.setSelected(false);
			checkArea.setChecked(false);

			tabWap.setSelected(true);
			checkWap.setChecked(true);

			/** 网页游戏 **/
			if (wapFragment.listAdapter == null || wapFragment.listAdapter.getCount() <= 0) {
				wapFragment.loadGames();
			}
			fromTab = false;
			break;
		}
	}

	
}
