/*
 * Floating group window with two swipeable pages: the forum list at index 0 and the played-games
 * list at index 1. Pages change by swiping or by tapping the two tabs. A tab tap only moves the
 * pager. onPageSelected then marks the matching tab as selected and checks its box, clears the
 * other tab, and reloads the forum page when it holds no data. The minimize button closes this
 * window and opens the small floating window for the same package.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.CommonPagerAdapter;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.ArrayList;

/**
 * 群组主界面
 * 
 */
public class FloatCircleView extends LinearLayout implements ViewPager.OnPageChangeListener, OnClickListener {

	/** 上下文对象 */
	private Context context;
	private String packageName;
	/** 交流讨论 */
	private RelativeLayout forumTab;
	/** 我的游戏 */
	private RelativeLayout playerTab;

	private TextView forumLabel;
	private TextView playerLabel;

	/** 交流讨论选中标识 */
	private CheckBox forumCheck;
	/** 我的游戏选中标识 */
	private CheckBox playerCheck;

	/** 收缩按钮*/
	private ImageView closeButton;
	
	/** 空布局 */
	private RelativeLayout emptyLayout;

	/** 游玩的游戏 列表 */
	private FloatGamePlayerListView playerList;
	/** 游戏交流群组列表 */
	private FloatForumListView forumList;
	
	/** viewpager适配器 */
	public CommonPagerAdapter pagerAdapter;

	/** viewpager视图 */
	private ViewPagerCompat viewPager;

	public FloatCircleView(Context context,String packageName) {
		super(context);
		this.context = context;
		this.packageName = packageName;
		LayoutInflater.from(context).inflate(R.layout.float_circle_view, this);
		bindViews();
		setupPager();
	}

	/** 绑定视图 */
	private void bindViews() {
		forumTab = (RelativeLayout) findViewById(R.id.layout_forum);
		playerTab = (RelativeLayout) findViewById(R.id.layout_player);
		forumLabel = (TextView) findViewById(R.id.lable_forum);
		playerLabel = (TextView) findViewById(R.id.lable_player);

		forumLabel.setText(context.getString(R.string.tab_forum));
		playerLabel.setText(context.getString(R.string.tab_player));

		forumCheck = (CheckBox) findViewById(R.id.check_forum);
		playerCheck = (CheckBox) findViewById(R.id.check_player);

		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		emptyLayout = (RelativeLayout) findViewById(R.id.circle_empty_layout);
		emptyLayout.setVisibility(View.INVISIBLE);
		closeButton = (ImageView) findViewById(R.id.minimize_button);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
	}

	/** 设置适配器 */
	private void setupPager() {
		forumList = new FloatForumListView(context,packageName);
		playerList = new FloatGamePlayerListView(context,packageName);

		// List order fixes the page indexes that onPageSelected and onClick switch on: the forum
		// page first, the player page second.
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(forumList);
		viewList.add(playerList);

		pagerAdapter = new CommonPagerAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		forumTab.setOnClickListener(this);
		playerTab.setOnClickListener(this);

		// The initial tab state is set directly here, not left to onPageSelected, so the forum tab
		// starts out selected and checked.
		viewPager.setCurrentItem(0);
		forumTab.setSelected(true);
		forumCheck.setChecked(true);
		playerTab.setSelected(false);
		playerCheck.setChecked(false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			forumTab.setSelected(true);
			forumCheck.setChecked(true);
			playerTab.setSelected(false);
			playerCheck.setChecked(false);
			// A null or empty adapter means nothing has loaded yet, so coming back to the forum
			// page retries the load. A filled list is kept as it is.
			if (forumList.adapter == null || forumList.adapter.getCount() <= 0) {
				forumList.loadData();
			}
			break;
		case 1:
			forumTab.setSelected(false);
			forumCheck.setChecked(false);
			playerTab.setSelected(true);
			// Nothing is reloaded for the player page here; only the tab highlight changes.
			playerCheck.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.minimize_button:
			CircleWindowManager.removeBigWindow(context,CircleWindowManager.MAIN_BIG_FLOAT_VIEW,false,true);
			GuideWindowManager.createSmallWindow(context,packageName);
			break;
		case R.id.layout_forum:
			// Only moves the pager; the tab highlight follows through onPageSelected.
			viewPager.setCurrentItem(0);

			break;
		case R.id.layout_player:
			viewPager.setCurrentItem(1);
			break;
		}
	}

}
