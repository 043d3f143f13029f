/*
 * Fragment with three fixed pages in a pager, each chosen by a tab made of a layout, a text and a
 * check box. Tab taps move the pager, and the adapter's page callback updates the selected and
 * checked states of all three tabs, then asks the chosen page to load its data when its list is
 * null or empty. Each onCreateView looks up the views again and rebuilds the pages and the
 * adapter, even when the root view is reused.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter.OnExtraPageChangeListener;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;

import java.util.ArrayList;

/**
 * 
 * Game Info Activity(Three tabs)
 * 
 * @see BaseFrament
 * 
 */
public class GameInfoActivity extends BaseFrament implements
		OnExtraPageChangeListener {
	private View rootView;
	public static String TAB_KEY_NEW = "2";
	public static String TAB_KEY_BETA = "3";
	public static String TAB_KEY_ANNOUNCE = "4";
	private RelativeLayout tab1Layout;
	private TextView tab1Text;
	private CheckBox tab1Check;
	private RelativeLayout tab2Layout;
	private TextView tab2Text;
	private CheckBox tab2Check;
	private RelativeLayout tab3Layout;
	private TextView tab3Text;
	private CheckBox tab3Check;
	private ViewPagerCompat pager;
	/**
	 * Page order 0, 1, 2 matches tab1, tab2 and tab3, as onClick and onExtraPageSelected expect.
	 */
	private ArrayList<Fragment> pages;
	private NewGameTestActivity newGameFragment;
	private BetaTestActivity betaFragment;
	private AnnouncementActivity announcementFragment;
	private FragmentViewPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_game_info, container,
					false);
		}

		tab1Layout = (RelativeLayout) rootView.findViewById(R.id.tab1_layout);
		tab1Text = (TextView) rootView.findViewById(R.id.tab1);
		tab1Check = (CheckBox) rootView.findViewById(R.id.tab_check1);
		tab2Layout = (RelativeLayout) rootView.findViewById(R.id.tab2_layout);
		tab2Text = (TextView) rootView.findViewById(R.id.tab2);
		tab2Check = (CheckBox) rootView.findViewById(R.id.tab_check2);
		tab3Layout = (RelativeLayout) rootView.findViewById(R.id.tab3_layout);
		tab3Text = (TextView) rootView.findViewById(R.id.tab3);
		tab3Check = (CheckBox) rootView.findViewById(R.id.tab_check3);

		pager = (ViewPagerCompat) rootView.findViewById(R.id.viewPager);

		initPages();
		return rootView;
	}

	private void initPages() {
		try {
			pages = new ArrayList<Fragment>();
			newGameFragment = new NewGameTestActivity();
			betaFragment = new BetaTestActivity();
			announcementFragment = new AnnouncementActivity();

			pages.add(newGameFragment);
			pages.add(betaFragment);
			pages.add(announcementFragment);

			// Titles are null because the tabs are this fragment's own views rather than a tab
			// strip; this fragment is the page-change listener.
			pagerAdapter = new FragmentViewPagerAdapter(getActivity()
					.getSupportFragmentManager(), pages, null, this, pager);
			pager.setAdapter(pagerAdapter);

			tab1Layout.setOnClickListener(this);
			tab2Layout.setOnClickListener(this);
			tab3Layout.setOnClickListener(this);

			// The first page and tab are marked selected here, but this method starts no data
			// load.
			pager.setCurrentItem(0);
			tab1Text.setSelected(true);
			tab1Check.setChecked(true);
			tab2Text.setSelected(false);
			tab2Check.setChecked(false);
			tab3Text.setSelected(false);
			tab3Check.setChecked(false);
		} catch (Exception e) {
			System.out.println(e.getStackTrace());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1_layout:
			pager.setCurrentItem(0);
			break;
		case R.id.tab2_layout:
			pager.setCurrentItem(1);
			break;
		case R.id.tab3_layout:
			pager.setCurrentItem(2);
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onExtraPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			tab1Text.setSelected(true);
			tab1Check.setChecked(true);
			tab2Text.setSelected(false);
			tab2Check.setChecked(false);
			tab3Text.setSelected(false);
			tab3Check.setChecked(false);
			// && binds tighter than ||, so this reads "null, or non-null and empty": a list that
			// already has items skips the load. The checks for the other two pages work the same
			// way.
			if (newGameFragment.evaluationList == null
					|| newGameFragment.evaluationList != null
					&& newGameFragment.evaluationList.size() == 0) {
				newGameFragment.loadEvaluations();
			}
			break;
		case 1:
			tab1Text.setSelected(false);
			tab1Check.setChecked(false);
			tab2Text.setSelected(true);
			tab2Check.setChecked(true);
			tab3Text.setSelected(false);
			tab3Check.setChecked(false);
			if (betaFragment.evaluations == null
					|| betaFragment.evaluations != null
					&& betaFragment.evaluations.size() == 0) {
				betaFragment.loadData();
			}
			break;
		case 2:
			tab1Text.setSelected(false);
			tab1Check.setChecked(false);
			tab2Text.setSelected(false);
			tab2Check.setChecked(false);
			tab3Text.setSelected(true);
			tab3Check.setChecked(true);
			if (announcementFragment.evaluations == null
					|| announcementFragment.evaluations != null
					&& announcementFragment.evaluations.size() == 0) {
				announcementFragment.loadData();
			}
			break;
		default:
			break;
		}
	}
}
