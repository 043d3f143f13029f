/*
 * Floating home window with two pages in a ViewPager: a game column view and a strategy list. Both
 * pages are built for the game id stored under "top==" plus sourceId. Clicking a tab only changes
 * the pager's page. onPageSelected then updates the tab highlights and checkboxes, shows or hides
 * the game container, and loads the selected page's data when its adapter is null or empty. Back
 * closes the big window and reopens the small one.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.CommonPagerAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.ArrayList;

public class FloatHomeView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private Context context;
	private String sourceId;
	private String sourceTitle;
	private CommonPagerAdapter pagerAdapter;
	private FloatGameColumnView gameColumnView ;
	private FloatStrategyListView strategyListView ;
	private RelativeLayout gameTab;
	private RelativeLayout strategyTab;
	private RelativeLayout gameContainer;
	private TextView gameTabText;
	private TextView strategyTabText;
	private CheckBox gameTabCheck;
	private CheckBox strategyTabCheck;
	private ViewPagerCompat viewPager;
	private ImageView closeButton;
	public FloatHomeView(Context context, String sourceId,String sourceTitle){
		super(context);
		this.context = context;
		this.sourceId = sourceId;
		this.sourceTitle = sourceTitle;
		// The layout is inflated into this view before initViews, because findViewById searches
		// only the inflated children.
		LayoutInflater.from(context).inflate(R.layout.float_home_view_layout,this);
		initViews();
		setupTabs();
	}
	
	private void initViews() {
		gameTab = (RelativeLayout) findViewById(R.id.home_game_column);
		strategyTab = (RelativeLayout) findViewById(R.id.home_strategy_top);
		gameTabText = (TextView) findViewById(R.id.game_column_text);
		strategyTabText = (TextView) findViewById(R.id.strategy_top_text);
		gameTabCheck = (CheckBox) findViewById(R.id.game_column_check);
		strategyTabCheck = (CheckBox) findViewById(R.id.strategy_top_check);
		viewPager = (ViewPagerCompat) findViewById(R.id.float_view_pager);
		gameContainer = (RelativeLayout) findViewById(R.id.container );
		closeButton = (ImageView) findViewById(R.id.back);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
	}

	private  void setupTabs() {
		// Both pages get the same game id, read with default "-1". Only the column view receives
		// gameContainer, whose visibility onPageSelected toggles.
		gameColumnView = new FloatGameColumnView(context, PreferenceUtils.getStringValue("top=="+sourceId, "-1"), sourceTitle, sourceId, gameContainer);
		strategyListView = new FloatStrategyListView(context, PreferenceUtils.getStringValue("top=="+sourceId, "-1"), sourceId);
		
		final ArrayList<View> views = new ArrayList<View>();
		views.add(gameColumnView);
		views.add(strategyListView);
		pagerAdapter = new CommonPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		gameTab.setOnClickListener(this);
		strategyTab.setOnClickListener(this);
		// The starting tab state is set by hand here, so page 0 begins highlighted without
		// depending on a page-change callback.
		viewPager.setCurrentItem(0);
		gameTab.setSelected(true);
		gameTabCheck.setChecked(true);
		strategyTab.setSelected(false);
		strategyTabCheck.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_game_column:
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_strategy_top:
			viewPager.setCurrentItem(1);
			break;
		case R.id.back:
			// Same close path as the column view: drop the saved positions under keys 3 and 4,
			// remove the main big window, then reopen the small window.
			GlobalApplication.positionMap.remove(Integer.valueOf(3));
			GlobalApplication.positionMap.remove(Integer.valueOf(4));
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			GuideWindowManager.createSmallWindow(context,sourceId);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			gameTab.setSelected(true);
			gameTabCheck.setChecked(true);
			strategyTab.setSelected(false);
			strategyTabCheck.setChecked(false);
			gameContainer.setVisibility(View.VISIBLE);
			// Data loads only when the adapter is null or has no rows, so switching back to a
			// filled page keeps its list without refetching.
			if (null != gameColumnView.guideAdapter
					&& gameColumnView.guideAdapter.getCount() > 0) {
			} else {
				gameColumnView.loadData();
			}
			break;
		case 1:
			gameTab.setSelected(false);
			gameTabCheck.setChecked(false);
			strategyTab.setSelected(true);
			strategyTabCheck.setChecked(true);
			// INVISIBLE hides the game container but keeps its layout space.
			gameContainer.setVisibility(View.INVISIBLE);
			if (null != strategyListView.adapter
					&& strategyListView.adapter.getCount() > 0) {
			} else {
				strategyListView.reloadGuides();
			}
			break;
		default:
			break;
		}
	}
}
