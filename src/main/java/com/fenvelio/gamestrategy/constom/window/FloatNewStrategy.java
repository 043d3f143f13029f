/*
 * Lists installed games and mirrors the download state of each in the list. Download callbacks map
 * to numeric flags through setPackageFlag: wait sets 1; create, connect and processing set 2;
 * success 3; install 4; failure 7; delete 0. Start and pause change nothing. reload fetches the
 * list again on a background task.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class FloatNewStrategy extends LinearLayout implements View.OnClickListener,DownChangeListener {

	public ArrayList<InstalledPkgs> installedPkgs;
	/**游戏列表加载容器*/
	private ListView gameList;
	/**容器*/
	private RelativeLayout loadingLayout;
	/** 数据为空时显示的View */
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	Context context;
	public GameAdapter gameAdapter;
	protected String sourceId;
	
	
	/**
	 * Stores only the context. gameList, loadingLayout, the empty views and sourceId must be set
	 * before initAdapter or updateEmptyView run.
	 */
	protected FloatNewStrategy(Context context) {
		super(context);
		this.context = context;
	}

	
	/**
	 * 初始化适配器
	 */
	final void initAdapter() {
		gameAdapter = new GameAdapter(context, installedPkgs,1,true,gameList,sourceId);
		gameList.setAdapter(gameAdapter);
	}
	
	/**
	 * 重新获取网络数据
	 */
	public void reload() {
		AsyncUtils.execute(new FloatNewStrategyRequestTask(this, context, loadingLayout, false, "-1", 0));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh: {
			reload();
		}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 设置下载状况
	 * @param pkg
	 *            软件包名
	 * @param flag
	 *            状态值
	 */
	public void setPackageFlag(String pkg, int flag) {
		// Does nothing until initAdapter has created gameAdapter. Entries are scanned in order,
		// and those with null or empty package lists are skipped. The first entry whose list
		// contains pkg gets the flag and both loops end, so if pkg sits in entries 2 and 5, only
		// entry 2 changes. The adapter is refreshed even when no entry matches.
		if (null != gameAdapter) {
			boolean isExist = false;
			for (int i = 0; i < installedPkgs.size(); i++) {
				List<Pkgs> pkgs = installedPkgs.get(i).getPkgs();
				if (null != pkgs && pkgs.size() > 0) {
					for (int j = 0; j < pkgs.size(); j++) {
						if (pkg.equals(pkgs.get(j).getPkg())) {
							isExist = true;
							installedPkgs.get(i).setFlag(flag);
							break;
						}
					}
				}
				if (isExist) {
					break;
				}
			}
			gameAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 下载等待回调
	 */
	@Override
	public void onDownWait(String packageName) {
		setPackageFlag(packageName, 1);
	}
	/**
	 * 下载创建回调
	 */
	@Override
	public void onDownCreat(String packageName) {
		setPackageFlag(packageName, 2);
	}
	/**
	 * 下载失败回调
	 */
	@Override
	public void onDownFailed(String packageName) {
		setPackageFlag(packageName, 7);
	}
	/**
	 * 下载开始回调
	 */
	@Override
	public void onDownStart(String packageName) {
		
	}
	/**
	 * 下载暂停回调
	 */
	@Override
	public void onDownPause(String packageName) {
		
	}
	/**
	 * 下载成功回调
	 */
	@Override
	public void onDownSuccess(String packageName) {
		setPackageFlag(packageName, 3);
	}
	/**
	 * 安装成功回调
	 */
	@Override
	public void onInstallSuccess(String packageName) {
		setPackageFlag(packageName, 4);
	}
	/**
	 * 下载删除回调
	 */
	@Override
	public void onDownDelete(String packageName) {
		setPackageFlag(packageName, 0);
	}
	@Override
	public void onDownProcessing(String packageName,long progress,long maxProgress,long speed) {
			// Each progress report sets flag 2 again and refreshes the adapter, so the list
			// redraws on every tick. The progress numbers themselves are not kept.
			setPackageFlag(packageName, 2);
	}


	@Override
	public void onDownConnect(String packageName) {
		setPackageFlag(packageName, 2);
	}

	/**
	 * 数据为空
	 */
	protected void updateEmptyView() {
		// The empty-data image and text are used when online, the timeout ones when offline. The
		// list shows emptyLayout while it has no rows.
		if (CommonUtility.isNetworkAvailable(context)) {
			emptyImage.setBackgroundResource(R.drawable.ic_empty);
			emptyText.setText(context.getString(R.string.empty_data));
		} else {
			emptyImage.setBackgroundResource(R.drawable.timeout_bg);
			emptyText.setText(context.getString(R.string.net_time_out));
		}
		gameList.setEmptyView(emptyLayout);
	}
}
