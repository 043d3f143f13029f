/*
 * Lists suggested games with download controls and keeps each row's flag in step with download
 * events. loadData starts FloatGuessYouLikeStrategyTask, and setupAdapter wraps the public
 * installedPkgs list in a GameAdapter. Every download callback funnels into updateFlag, which
 * changes the flag on the matching entry and refreshes the adapter.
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

/**
 * 猜你喜欢
 */
public class FloatGuessYouLikeStrategy extends LinearLayout implements View.OnClickListener,
		DownChangeListener {
	private ListView listView;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private ImageView statusIcon;
	private TextView statusText;
	Context context;
	protected String source;
	public GameAdapter gameAdapter;
	public ArrayList<InstalledPkgs> installedPkgs;

	protected FloatGuessYouLikeStrategy() {
		super(null);
	}

	final void setupAdapter() {
		gameAdapter = new GameAdapter(context, installedPkgs, 1, true, listView, source);
		listView.setAdapter(gameAdapter);
	}

	/**
	 * 加载游戏信息
	 */
	public void loadData() {

		// The "0" and 0 arguments are fixed, so every load and every retry sends the same request.
		AsyncUtils.execute(new FloatGuessYouLikeStrategyTask(FloatGuessYouLikeStrategy.this, context, loadingLayout, false,
				"0", 0));
	}

	/**
	 * Events that arrive before setupAdapter are ignored. The search stops at the first entry that
	 * lists the package, so only one entry changes: with entries A [x, y] and B [y], an event for
	 * y sets only A's flag. pkgName must not be null. The adapter is refreshed even when nothing
	 * matched.
	 */
	public void updateFlag(String pkgName, int flag) {
		if (gameAdapter == null) {
			return;
		}
		for (int i = 0; i < installedPkgs.size(); i++) {
			boolean has = false;
			List<Pkgs> pkgs = installedPkgs.get(i).getPkgs();
			if (pkgs != null && pkgs.size() > 0) {
				for (int j = 0; j < pkgs.size(); j++) {
					if (pkgName.equals(pkgs.get(j).getPkg())) {
						has = true;
						installedPkgs.get(i).setFlag(flag);
						break;
					}
				}
			}
			if (has) {
				break;
			}
		}
		gameAdapter.notifyDataSetChanged();
	}

	protected void updateEmptyState() {
		if (CommonUtility.isNetworkAvailable(context)) {
			statusIcon.setBackgroundResource(R.drawable.list_null_icon);
			statusText.setText(context.getString(R.string.list_null));
		} else {
			statusIcon.setBackgroundResource(R.drawable.net_null_icon);
			statusText.setText(context.getString(R.string.net_not_available));
		}
		// emptyLayout is the ListView's empty view, shown only while the adapter has no rows.
		listView.setEmptyView(emptyLayout);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_layout:
			loadData();
			break;
		}
	}

	/**
	 * Connect, create and progress events all set flag 2; wait sets 1, delete 0, failure 7,
	 * success 3 and install 4. Pause and start leave the flag unchanged.
	 */
	@Override
	public void onDownConnect(String packageName) {
		updateFlag(packageName, 2);
	}

	@Override
	public void onDownCreat(String packageName) {
		updateFlag(packageName, 2);

	}

	@Override
	public void onDownDelete(String packageName) {
		updateFlag(packageName, 0);
	}

	@Override
	public void onDownFailed(String packageName) {
		updateFlag(packageName, 7);

	}

	@Override
	public void onDownPause(String packageName) {

	}

	@Override
	public void onDownProcessing(String packageName, long progress, long maxProgress,
			long speed) {
		updateFlag(packageName, 2);
	}

	@Override
	public void onDownStart(String packageName) {

	}

	@Override
	public void onDownSuccess(String packageName) {
		updateFlag(packageName, 3);
	}

	@Override
	public void onDownWait(String packageName) {
		updateFlag(packageName, 1);
	}

	@Override
	public void onInstallSuccess(String pkgName) {
		updateFlag(pkgName, 4);
	}

}
