/*
 * Shows a list of installed-package groups in a fragment and keeps each row's status in step with
 * download events. newInstance packs type, urlType and a load-now flag into the arguments.
 * onCreateView reads them and inflates once; when the flag is set, it registers this fragment as
 * the receiver's single static listener and starts GameListLoadTask. setupAdapter binds
 * installedPkgs to a GameAdapter and prepares the empty view, after which download callbacks go
 * through updateFlag to change one group's flag and redraw. onDestroyView unregisters, drops the
 * list and cancels the load.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.task.RankingAndHotRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表通用fragment
 */
@SuppressLint("ValidFragment")
public class GameListActivity extends BaseFrament implements
		DownChangeListener {

	/** 根视图 */
	private View rootView;

	/** 应用列表 */
	private ListView listView;

	/** 适配器 */
	public GameAdapter adapter;

	/** 已安装应用列表 */
	public ArrayList<InstalledPkgs> installedPkgs;

	/** 读取进度 */
	private RelativeLayout progressLayout;

	/** 读取失败 */
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	/** 应用类型 */
	private String type;

	/** urlType */
	String urlType;
	
	protected String category;

	/** 是否立即加载 */
	private boolean nowLoad;

	/** 加载列表 */
	private RankingAndHotRequestTask loadTask;

	/**
	 * The key "nowLode" must match the one read in onCreateView, otherwise the flag silently falls
	 * back to false.
	 */
	public static final GameListActivity newInstance(String type,
			String urlType, boolean nowLode) {
		GameListActivity listFragment = new GameListActivity();
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putString("urlType", urlType);
		b.putBoolean("nowLode", nowLode);
		listFragment.setArguments(b);
		return listFragment;
	}

	/**
	 * 初始化界面
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater
				.inflate(R.layout.list_main, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		progressLayout = (RelativeLayout) rootView
				.findViewById(R.id.progressLayout);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		emptyLayout.setOnClickListener(this);
	}

	/**
	 * 初始化列表
	 */
	final void setupAdapter() {
		int type;
		// urlType comes from the arguments and must be non-null here; matching delUrlType gives
		// the adapter mode 5, anything else mode 1. This local int hides the String field of the
		// same name.
		if (urlType.equals(RankingAndHotRequestTask.delUrlType)) {
			type = 5;
		} else {
			type = 1;
		}

		adapter = new GameAdapter(getActivity(), installedPkgs, type, false,
				listView, category);
		listView.setAdapter(adapter);
		// The empty view's picture and text are picked once, from the network state at binding
		// time, so a later connectivity change does not update them.
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			emptyImage.setBackgroundResource(R.drawable.emptyimage);
			emptyText.setText(getString(R.string.click_again));
		} else {
			emptyImage.setBackgroundResource(R.drawable.image_empty_netzero);
			emptyText.setText(getString(R.string.check_network));
		}
		listView.setEmptyView(emptyLayout);
	}

	/** 注册下载监听方法 */
	public void registerListener() {
		// The receiver holds one static listener, so registering replaces whatever registered
		// before; onDestroyView clears it only if it still points here.
		DownChangeReceiver.downChangeListener = this;
	}

	/**
	 * Each callback maps to a fixed flag value: wait 1, create 2, success 3, install 4, failed 7,
	 * delete 0; processing, start, pause and connect leave the list untouched.
	 */
	@Override
	public void onDownCreat(String pkgName) {
		updateFlag(pkgName, 2);
	}

	@Override
	public void onDownProcessing(String pkgName, long progress,
			long maxProgress, long speed) {
	}

	@Override
	public void onDownStart(String pkgName) {
	}

	@Override
	public void onDownPause(String pkgName) {
	}

	@Override
	public void onDownWait(String pkgName) {
		updateFlag(pkgName, 1);
	}

	@Override
	public void onInstallSuccess(String pkgName) {
		updateFlag(pkgName, 4);
	}

	@Override
	public void onDownSuccess(String pkgName) {
		updateFlag(pkgName, 3);
	}

	@Override
	public void onDownFailed(String pkgName) {
		updateFlag(pkgName, 7);
	}

	@Override
	public void onDownDelete(String pkgName) {
		updateFlag(pkgName, 0);
	}

	@Override
	public void onDownConnect(String pkgName) {
	}

	/**
	 * 根据下载状态变化重设刷新界面
	 */
	public void updateFlag(String pkg, int currentStatus) {
		// Before setupAdapter has run, or after the view is destroyed, status changes are dropped.
		if (adapter != null && installedPkgs != null) {
			boolean refrash = false;
			// Only the first group containing pkg is updated: the inner break ends the package
			// scan and refrash breaks the outer loop, so if pkg sits in groups 2 and 5, only group
			// 2 gets the new flag.
			for (int j = 0; j < installedPkgs.size(); j++) {
				List<Pkgs> pkgs = installedPkgs.get(j).getPkgs();
				if (pkgs != null && pkgs.size() > 0) {
					for (int i = 0; i < pkgs.size(); i++) {
						// pkg is the receiver of equals, so a null package name throws as soon as
						// a group with packages is reached.
						if (pkg.equals(pkgs.get(i).getPkg())) {
							installedPkgs.get(j).setFlag(currentStatus);
							refrash = true;
							break;
						}
					}
				}
				if (refrash) {
					break;
				}
			}
			// The adapter is notified even when no group matched.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// Each call builds a new task and overwrites loadTask, so onDestroyView cancels only the
		// latest one.
		loadTask = new GameListLoadTask(
				this, getActivity(), progressLayout, false, type, urlType);
		AsyncUtils.execute(loadTask);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		type = getArguments().getString("type");
		urlType = getArguments().getString("urlType");
		nowLoad = getArguments().getBoolean("nowLode", false);
		// rootView is not cleared in onDestroyView, so a recreated view returns the same hierarchy
		// without inflating, registering or loading again; the arguments are still reread each
		// time.
		if (rootView == null) {
			// Any exception from inflating or starting the load is only printed, which can leave
			// rootView null or partly set up.
			try {
				initViews(inflater, container);
				// With nowLoad false nothing registers or loads here; loading then waits for a tap
				// on emptyLayout or a separate call to registerListener and loadData.
				if (nowLoad) {
					registerListener();
					loadData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (DownChangeReceiver.downChangeListener == this) {
			DownChangeReceiver.downChangeListener = null;
		}
		// Clearing and nulling installedPkgs makes the guard in updateFlag drop any event that
		// still arrives.
		if (installedPkgs != null) {
			installedPkgs.clear();
			installedPkgs = null;
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty view retries the load with the stored type and urlType.
		case R.id.emptyLayout:
			loadData();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

}
