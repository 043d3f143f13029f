/*
 * Hosts two pager pages: downloads still in progress and downloads that have finished. loadTasks
 * splits the tasks of GlobalApplication.downloadHelper into unfinishedTasks and finishedTasks.
 * initFragments then hands these same list objects to the two fragments, so moving a task between
 * lists here changes what each page shows. From onResume until onDestroy the activity is
 * DownChangeReceiver's listener, and each download event updates the lists and refreshes the
 * pages. The static editMode and selectedPackages are shared with the completed page and drive the
 * action button. onCreate must run initViews, loadTasks and initFragments in that order, because
 * initFragments needs both the views and the lists.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.HomeFragmentAdapter;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.download.DownloadManager;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadManagerActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, DownChangeListener {
	/**
	 * Static, so the value outlives this instance. It is reset on back navigation and when the
	 * completed list empties.
	 */
	public static boolean editMode;
	/**
	 * Action used by the completed page's delete broadcast.
	 */
	public static String broadcastAction = "BROAD_CAST_ACTION";
	// 所有记录已选中下载包的HashMap<packageName, isSelected>
	public static HashMap<String, Boolean> selectedPackages = new HashMap<String, Boolean>();

	// 顶栏
	private TextView backButton;
	/**
	 * Shows "edit", "select all" or "unselect all". onClick also reads its current text to decide
	 * which action to take.
	 */
	private Button actionButton;
	// Tab栏
	private RelativeLayout downloadingTabLayout, completedTabLayout;
	private TextView downloadingTab, completedTab;
	private CheckBox downloadingCheck, completedCheck;
	// 内容栏
	private ViewPagerCompat viewPager;
	private ArrayList<Fragment> fragments;
	private HomeFragmentAdapter pagerAdapter;
	// 标签对应的fragment
	private DownloadingActivity downloadingFragment;
	private DownloadCompletedActivity completedFragment;
	// 更新数据相关
	private ArrayList<DownloadTask> unfinishedTasks; // 正在下载或等待下载队列
	private ArrayList<DownloadTask> finishedTasks; // 下载完成队列

	// 初始化控件
	private void initViews() {
		// 顶栏
		backButton = (TextView) findViewById(R.id.backActionText);
		backButton.setOnClickListener(this);
		backButton.setText(getString(R.string.download_manager));
		CommonUtility.setBackImg(this, backButton);
		actionButton = (Button) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);
		// Tab栏
		downloadingTabLayout = (RelativeLayout) findViewById(R.id.downloadingTabLayout);
		completedTabLayout = (RelativeLayout) findViewById(R.id.completedTabLayout);
		downloadingTab = (TextView) findViewById(R.id.downloadingTab);
		completedTab = (TextView) findViewById(R.id.completedTab);
		downloadingCheck = (CheckBox) findViewById(R.id.downloadingCheck);
		completedCheck = (CheckBox) findViewById(R.id.completedCheck);
		// 内容栏
		viewPager = (ViewPagerCompat) findViewById(R.id.viewPager);
	}

	// 加载下载的任务
	private void loadTasks() {
		// 获取所有包下载实例
		DownloadManager downloadHelper = GlobalApplication.downloadHelper;
		// Without a downloadHelper the lists are not created and stay null, and initFragments
		// hands null to both fragments.
		if (downloadHelper != null) {
			unfinishedTasks = new ArrayList<DownloadTask>();
			finishedTasks = new ArrayList<DownloadTask>();
			ArrayList<DownloadTask> tasks = downloadHelper.getTasks();
			int size = tasks.size();
			DownloadTask task;
			for (int index = 0; index < size; index++) {
				task = tasks.get(index);
				// 状态6视为已完成
				if (task.isFinished() || 6 == task.getState()) {
					finishedTasks.add(task);
				} else {
					unfinishedTasks.add(task);
				}
			}
		}
	}

	private void initFragments() {
		// 创建Fragment
		downloadingFragment = new DownloadingActivity();
		completedFragment = new DownloadCompletedActivity();
		// 添加Fragment
		fragments = new ArrayList<Fragment>();
		fragments.add(downloadingFragment);
		fragments.add(completedFragment);
		// 创建适配器,并设置
		pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Tab栏点击监听事件
		downloadingTabLayout.setOnClickListener(this);
		completedTabLayout.setOnClickListener(this);
		// 初始Tab栏选中状态
		viewPager.setCurrentItem(0);
		downloadingTab.setSelected(true);
		downloadingCheck.setChecked(true);
		completedTab.setSelected(false);
		completedCheck.setChecked(false);
		// 设置适配器数据
		downloadingFragment.setTasks(unfinishedTasks);
		completedFragment.setCompletedItems(finishedTasks);
		completedFragment.setActionButton(actionButton);
	}

	/**
	 * In edit mode the label is "unselect all" when the selected argument equals the number of
	 * selected packages. For example, 3 rows with 3 selected gives "unselect all", and 4 rows with
	 * 0 selected gives "select all". Outside edit mode the label is always "edit".
	 */
	public void updateActionButton(int selected) {
		if (editMode && selectedPackages != null) {
			if (selected == selectedPackages.size()) {
				actionButton.setText(getString(R.string.common_unselect_all));
			} else {
				actionButton.setText(getString(R.string.common_select_all));
			}
		} else {
			actionButton.setText(getString(R.string.edit));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.backActionText:
			// The static selection and edit flag are reset before finishing, because they would
			// otherwise carry over to the next instance.
			selectedPackages.clear();
			if (editMode) {
				editMode = false;
			}
			finish();
			break;
		// 全部选中/全部取消
		case R.id.actionButton:
			if (editMode) {
				// When the label reads "select all", every finished package is marked selected.
				// Otherwise the selection is cleared and the label is recomputed against the
				// adapter's row count.
				if (getString(R.string.common_select_all).equals(
						actionButton.getText())) {
					int size = finishedTasks.size();
					for (int index = 0; index < size; index++) {
						selectedPackages
								.put(finishedTasks.get(index).getPackageName(), true);
					}
				} else {
					selectedPackages.clear();
					updateActionButton(completedFragment.adapter.getCount());
				}
				// Passing true makes the adapter reload its selection from selectedPackages.
				completedFragment.refreshList(true);
			} else {
				// The first press enters edit mode without selecting anything.
				editMode = true;
				actionButton.setText(R.string.common_select_all);
				completedFragment.refreshList(false);
			}
			break;
		// 正在下载Tab
		case R.id.downloadingTabLayout:
			viewPager.setCurrentItem(0);
			break;
		// 下载完成Tab
		case R.id.completedTabLayout:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);
		initViews();
		loadTasks();
		initFragments();
	}

	@Override
	protected void onDestroy() {
		// Detaches the activity so download events stop reaching it after it is destroyed.
		DownChangeReceiver.downChangeListener = null;
		super.onDestroy();
	}

	@Override
	public void onDownConnect(String packageName) {
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	@Override
	public void onDownCreat(String packageName) {
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	@Override
	public void onDownDelete(String packageName) {
		// 更新下载列表
		ArrayList<DownloadTask> removedTasks = new ArrayList<DownloadTask>();
		// Only the first unfinished task with this package name is removed. A null packageName
		// matches nothing.
		int size = unfinishedTasks.size();
		DownloadTask task;
		for (int index = 0; index < size; index++) {
			task = unfinishedTasks.get(index);
			if (packageName != null && packageName.equals(task.getPackageName())) {
				removedTasks.add(task);
				break;
			}
		}
		unfinishedTasks.removeAll(removedTasks);
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	@Override
	public void onDownFailed(String packageName) {
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	@Override
	public void onDownPause(String packageName) {
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	private long lastProgressTime;

	@Override
	public void onDownProcessing(String packageName, long progress, long maxProgress, long speed) {
		// 更新下载中列表
		long currentTime = System.currentTimeMillis();
		// Progress refreshes are throttled to about one every 500 ms. lastProgressTime starts at
		// 0, so the first event always refreshes. After a refresh at time t, an event at t+300 is
		// skipped and one at t+600 refreshes.
		if (currentTime - lastProgressTime > 500) {
			lastProgressTime = currentTime;
			downloadingFragment.refreshList();
		}
	}

	@Override
	public void onDownStart(String packageName) {
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	@Override
	public void onDownSuccess(String packageName) {
		// 更新下载列表
		ArrayList<DownloadTask> removedTasks = new ArrayList<DownloadTask>();
		int size = unfinishedTasks.size();
		DownloadTask task;
		for (int index = 0; index < size; index++) {
			task = unfinishedTasks.get(index);
			// The finished task moves from unfinishedTasks to finishedTasks. The contains check
			// keeps a second success event from adding it twice.
			if (packageName != null && packageName.equals(task.getPackageName())) {
				removedTasks.add(task);
				if (!finishedTasks.contains(task)) {
					finishedTasks.add(task);
				}
				break;
			}
		}
		unfinishedTasks.removeAll(removedTasks);
		downloadingFragment.refreshList();
		completedFragment.refreshList(false);
		// The action button is shown only if the completed page is the one on screen.
		if (1 == viewPager.getCurrentItem()) {
			actionButton.setVisibility(View.VISIBLE);
		}
		if (editMode) {
			actionButton.setText(R.string.common_select_all);
		} else {
			actionButton.setText(R.string.edit);
		}
	}

	@Override
	public void onDownWait(String packageName) {
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	@Override
	public void onInstallSuccess(String packageName) {
		// With the preference on (default true), the installed package's first matching task
		// leaves the finished list.
		if (PreferenceUtils.getBooleanValue("deleteInstalledPkg", true)) {
			// 更新下载完成列表，移除已安装包
			int index = -1;
			if (finishedTasks != null && finishedTasks.size() > 0) {
				for (int i = 0; i < finishedTasks.size(); i++) {
					if (packageName.equals(finishedTasks.get(i).getPackageName())) {
						index = i;
						break;
					}
				}
			}
			if (-1 != index) {
				finishedTasks.remove(index);
			}
		}
		// A selection entry is dropped only under the same preference, and then the adapter
		// selection is reloaded.
		if (selectedPackages.containsKey(packageName)
				&& PreferenceUtils.getBooleanValue("deleteInstalledPkg", true)) {
			selectedPackages.remove(packageName);
			completedFragment.refreshList(true);
		} else {
			completedFragment.refreshList(false);
		}
		// 更新下载中列表
		downloadingFragment.refreshList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The selection is cleared on every back press. In edit mode, back only leaves edit mode
		// and returns without calling super. Otherwise super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			selectedPackages.clear();
			if (editMode) {
				editMode = false;
				actionButton.setText(R.string.edit);
				completedFragment.refreshList(false);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0:
			downloadingTab.setSelected(true);
			downloadingCheck.setChecked(true);
			completedTab.setSelected(false);
			completedCheck.setChecked(false);
			actionButton.setVisibility(View.GONE);
			break;
		case 1:
			downloadingTab.setSelected(false);
			downloadingCheck.setChecked(false);
			completedTab.setSelected(true);
			completedCheck.setChecked(true);
			// On the completed page, the action button appears only when there are finished tasks.
			if (finishedTasks != null && finishedTasks.size() > 0) {
				actionButton.setVisibility(View.VISIBLE);
			} else {
				actionButton.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Registered on every resume so that events reach this instance again after it returns to
		// the foreground.
		DownChangeReceiver.downChangeListener = this;
		super.onResume();
	}
}
