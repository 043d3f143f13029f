/*
 * Shows two lists of activities, current and old, as two pages of a ViewPagerCompat, with two tab
 * layouts above that switch pages and are kept in step with the pager. onCreate inflates both
 * pages from one list layout and then starts an ActivityListLoadTask that is given this activity
 * and the loading layout. showActivities fills both lists from a single ActivityRespBody. Each
 * page has its own empty layout, set up from the network state at creation, with its own click
 * listener object. The running task is kept so onDestroy can cancel it.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.ActivityListAdapter;
import com.fenvelio.gamestrategy.adapter.NormalPagerAdapter;
import com.fenvelio.gamestrategy.bean.square.ActivityRespBody;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.task.ActivityListReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

public class ActivityListActivity extends BaseActivity implements OnPageChangeListener {
	private RelativeLayout loadingLayout;
	private RelativeLayout currentTabLayout;
	private RelativeLayout oldTabLayout;

	private TextView currentTabText;
	private TextView oldTabText;

	private CheckBox currentTabCheck;
	private CheckBox oldTabCheck;

	private ViewPagerCompat viewPager;
	private ArrayList<View> pageViews;
	private NormalPagerAdapter pagerAdapter;

	RelativeLayout currentEmptyLayout;
	RelativeLayout oldEmptyLayout;

	private ImageView currentEmptyIcon;
	private ImageView oldEmptyIcon;

	private TextView currentEmptyText;
	private TextView oldEmptyText;

	private ActivityListAdapter currentAdapter;
	private ActivityListAdapter oldAdapter;

	private LinearLayout backLayout;

	ListView currentListView, oldListView;

	private ActivityListReqTask loadTask;

	/**
	 * Type codes handed to each ActivityListAdapter: 0 goes with the current list on page 0, 1
	 * with the old list on page 1.
	 */
	public static int ACTIVITY_TYPE_CURRENT = 0;
	public static int ACTIVITY_TYPE_OLD   = 1;

	/**
	 * A tab tap only moves the pager, and the highlight follows in onPageSelected when the page
	 * changes. Every tap is then passed on to BaseActivity.onClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_activity_current:
			viewPager.setCurrentItem(0);
			break;
		case R.id.layout_activity_old:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lists);

		initViews();
		loadActivities();
	}

	/**
	 * Cancels a load still running, with interruption allowed, so it does not go on after the
	 * screen is gone.
	 */
	@Override
	public void onDestroy() {
		if(loadTask!=null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * The parameter is the page position: 0 highlights the current tab's text and check box and
	 * clears the old tab's, 1 does the reverse, and any other value changes nothing.
	 */
	@Override
	public void onPageSelected(int year) {
		switch (year) {
		case 0:
			currentTabText.setSelected(true);
			currentTabCheck.setChecked(true);
			oldTabText.setSelected(false);
			oldTabCheck.setChecked(false);
			break;
		case 1:
			currentTabText.setSelected(false);
			currentTabCheck.setChecked(false);
			oldTabText.setSelected(true);
			oldTabCheck.setChecked(true);
			break;
		}
	}
	
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		backLayout.setOnClickListener(this);

		currentTabLayout = (RelativeLayout) findViewById(R.id.layout_activity_current);
		oldTabLayout = (RelativeLayout) findViewById(R.id.layout_activity_old);

		currentTabText = (TextView) findViewById(R.id.text_current);
		oldTabText = (TextView) findViewById(R.id.text_old);

		currentTabCheck = (CheckBox) findViewById(R.id.check_current);
		oldTabCheck = (CheckBox) findViewById(R.id.check_old);

		viewPager = (ViewPagerCompat) findViewById(R.id.fragment_container);

		LayoutInflater inflater = getLayoutInflater();
		// Inflating the same layout twice gives two separate view trees, so each lookup below must
		// be called on currentView or oldView to get that page's own list and empty views.
		View currentView = inflater.inflate(R.layout.activity_listview,null);
		View oldView = inflater.inflate(R.layout.activity_listview, null);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_common_loading);

		pageViews = new ArrayList<View>();
		pageViews.add(currentView);
		pageViews.add(oldView);

		currentListView = (ListView) currentView.findViewById(R.id.activity_list);
		oldListView = (ListView) oldView.findViewById(R.id.activity_list);

		// The order in pageViews fixes the mapping that onClick and onPageSelected rely on: index
		// 0 is current and index 1 is old.
		pagerAdapter = new NormalPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(ActivityListActivity.this);

		currentTabLayout.setOnClickListener(this);
		oldTabLayout.setOnClickListener(this);

		currentEmptyLayout = (RelativeLayout) currentView.findViewById(R.id.layout_common_empty);
		currentEmptyIcon = (ImageView) currentView.findViewById(R.id.icon_common_empty);
		currentEmptyText = (TextView) currentView.findViewById(R.id.text_common_empty);

		oldEmptyLayout = (RelativeLayout) oldView.findViewById(R.id.layout_common_empty);
		oldEmptyIcon = (ImageView) oldView.findViewById(R.id.icon_common_empty);
		oldEmptyText = (TextView) oldView.findViewById(R.id.text_common_empty);

		// Network state is read once, at creation. With a connection the empty view shows a
		// refresh icon and retry text, without one a network error.
		if(CommonUtility.isNetworkAvailable(this)) {
			currentEmptyIcon.setBackgroundResource(R.drawable.img_refresh);
			currentEmptyText.setText(getString(R.string.text_tip_retry));
		} else {
			currentEmptyIcon.setBackgroundResource(R.drawable.img_network);
			currentEmptyText.setText(getString(R.string.text_network_error));
		}

		if(CommonUtility.isNetworkAvailable(this)) {
			oldEmptyIcon.setBackgroundResource(R.drawable.img_refresh);
			oldEmptyText.setText(getString(R.string.text_tip_retry));
		} else {
			oldEmptyIcon.setBackgroundResource(R.drawable.img_network);
			oldEmptyText.setText(getString(R.string.text_network_error));
		}

		currentEmptyLayout.setOnClickListener(new CurrentRetryClickListener(ActivityListActivity.this));
		oldEmptyLayout.setOnClickListener(new OldRetryClickListener(ActivityListActivity.this));
	}
	
	/**
	 * Builds new adapters for both lists from one response on every call, replacing any earlier
	 * ones. If the pager is already on page 1 it stays there. Otherwise it goes to page 0 and sets
	 * the tab highlight directly, because setting the page already shown may not call
	 * onPageSelected.
	 */
	final void showActivities(ActivityRespBody body) {
		currentAdapter = new ActivityListAdapter(ActivityListActivity.this, body.getActivities(), ACTIVITY_TYPE_CURRENT);
		currentListView.setAdapter(currentAdapter);
		
		oldAdapter = new ActivityListAdapter(ActivityListActivity.this, body.getOldActivities(), ACTIVITY_TYPE_OLD);
		oldListView.setAdapter(oldAdapter);
		
		if (1 == viewPager.getCurrentItem()) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
			currentTabText.setSelected(true);
			currentTabCheck.setChecked(true);
			oldTabText.setSelected(false);
			oldTabCheck.setChecked(false);
		}
	}

	/**
	 * Stores the task so onDestroy can cancel it. A second call replaces the stored reference
	 * without cancelling the earlier task.
	 */
	final void loadActivities() {
		loadTask = new ActivityListLoadTask(ActivityListActivity.this, ActivityListActivity.this, loadingLayout, false);
		AsyncUtils.execute(loadTask);
	}
}
