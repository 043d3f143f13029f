/*
 * Shows a paged list of games for one category under a banner header, and keeps each row's
 * download status in step with download events. onCreate registers the activity as
 * DownChangeReceiver's static listener, reads title, categoryId and msgId from the intent, builds
 * the views and loads page one through LoadAppListTask. The task is handed this activity,
 * loadingLayout, categoryId and pageNo. installedPkgs, extraTag, bannerUrl, pageNo and hasMore are
 * the shared state that refreshAdapter, onScroll and setFlagByPkg read. Download callbacks map to
 * integer flags written onto the matching row, and onDestroy unregisters the listener and drops
 * the list.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.task.MessageAckTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SpecialAppListActivity extends BaseActivity implements
		AbsListView.OnScrollListener, DownChangeListener {

	private ListView listView;
	private GameAdapter adapter;
	private RelativeLayout headerBar;
	private TextView titleView;
	private String title;
	private String categoryId;
	private String messageId;
	private RelativeLayout loadingLayout;
	private RelativeLayout retryLayout;
	private ImageView emptyIcon;
	private TextView emptyText;

	private ImageView bannerImage;

	/**
	 * Rows of the most recent load. refreshAdapter appends them or builds a new adapter from them,
	 * and setFlagByPkg searches them by package name.
	 */
	ArrayList<InstalledPkgs> installedPkgs;

	String extraTag;
	String bannerUrl;

	/**
	 * flood is true only for next-page loads from onScroll; the first load and retry pass false.
	 * categoryId and pageNo are read at call time.
	 */
	private void loadPage(boolean flood) {
		LoadAppListTask loadListTask = new LoadAppListTask(
				SpecialAppListActivity.this, SpecialAppListActivity.this,
				loadingLayout, false, categoryId, pageNo, flood);
		AsyncUtils.execute(loadListTask);
	}

	/**
	 * initial views
	 */
	private void initViews() {
		title = getIntent().getStringExtra("title");
		categoryId = getIntent().getStringExtra("categoryId");
		messageId = getIntent().getStringExtra("msgId");
		// Acknowledges a pushed message with status "2" when the intent carries msgId.
		if (!TextUtils.isEmpty(messageId)) {
			MessageAckTask task = new MessageAckTask(this,// Context
															// mContext,
					null,// RelativeLayout loadingLayout,
					false,// boolean isFlood
					messageId, "2");
			AsyncUtils.execute(task);
		}
		listView = (ListView) findViewById(R.id.page_list);

		headerBar = (RelativeLayout) findViewById(R.id.header_bar);
		headerBar.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.content_title);
		titleView.setOnClickListener(this);
		titleView.setText(title);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

		CommonUtility.setBackImg(this, titleView);

		// emptyView
		retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		retryLayout.setOnClickListener(this);

		View heardView = getLayoutInflater().inflate(
				R.layout.item_special_app_banner, null);
		bannerImage = (ImageView) heardView.findViewById(R.id.banner_image);
		listView.addHeaderView(heardView);
		// The banner is full width and 5/12 as tall, with integer division first: a width of 1000
		// gives 1000/12 = 83, times 5 = 415 (not 416).
		int widthIn = MobileDeviceUtil.getInstance(this).getScreenWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				widthIn, widthIn / 12 * 5);
		bannerImage.setLayoutParams(params);
	}

	/**
	 * refresh listView data
	 * 
	 * @param append
	 *            boolean true, append; false, redraw
	 */
	final void refreshAdapter(boolean append) {
		// Append needs an existing adapter. Redraw replaces the adapter and reattaches this scroll
		// listener. The banner image is reloaded on every refresh, with default_logo as the
		// placeholder.
		if (append)// item append
			adapter.appendItems(installedPkgs);
		else {// redraw
			adapter = new GameAdapter(this, installedPkgs,
					2, false, listView, extraTag);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
		}
		ImageUtils.with(this).loadImage(bannerUrl, bannerImage,
				R.drawable.default_logo, 0.0f);
	}

	/**
	 * update emptyView when network anomaly
	 */
	protected void updateEmptyView() {
		// With the network up, the failure is blamed on the server; without it, the network-error
		// icon and text are shown.
		if (CommonUtility.isNetworkAvailable(this)) {
			emptyIcon
					.setBackgroundResource(R.drawable.reloading_content_layout_empty_icon);
			emptyText.setText(getString(R.string.empty_server_failed_txt));
		} else {
			emptyIcon
					.setBackgroundResource(R.drawable.reloading_content_layout_network_error);
			emptyText.setText(getString(R.string.empty_network_failed_txt));
			retryLayout.setOnClickListener(this);
		}

		// The ListView shows retryLayout only while its adapter is empty.
		listView.setEmptyView(retryLayout);
	}

	/**
	 * page index
	 */
	int pageNo = 1;
	/** more data still available? */
	boolean hasMore = true;

	/**
	 * Logs list scroll state changes
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		BDebug.d("sss", "in");
	}

	/**
	 * Loads the next page when the list reaches its end
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last item is on screen, e.g. first 0 + visible 10 == total 10; the total
		// includes the banner header. hasMore is cleared before loading, so repeated scroll
		// callbacks start one task at a time, and another page loads only once hasMore is set true
		// again. An empty adapter never triggers a load.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// load more
			if (hasMore && adapter != null && adapter.getCount() > 0) {
				hasMore = false;
				loadPage(true);
			}
		}
	}

	/**
	 * responding to the button clickListener
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_title:
			// Key 3 is removed from the shared sortOrderMap whenever this screen is left through
			// the title; onKeyDown does the same for the back key.
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(3));
			finish();
			break;

		case R.id.retry_layout:
			loadPage(false);
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pugc_page_list);
		// A single static slot: registering here replaces any earlier listener, and onDestroy
		// clears it only if it still points here, so a newer screen's registration is kept.
		DownChangeReceiver.downChangeListener = this;

		initViews();

		loadPage(false);
	}

	@Override
	public void onDestroy() {
		if (DownChangeReceiver.downChangeListener == this) {
			DownChangeReceiver.downChangeListener = null;
		}
		if (installedPkgs != null) {
			installedPkgs.clear();
			installedPkgs = null;
		}

		super.onDestroy();
	}

	@Override
	public void onDownPause(String packageName) {
	}

	@Override
	public void onDownSuccess(String packageName) {
		// Download events map to flags: wait 1, create 2, success 3, install 4, failure 7 and
		// delete 0. Pause, processing, start and connect leave the rows unchanged.
		setFlagByPkg(packageName, 3);
	}

	@Override
	public void onDownProcessing(String packageName, long progress,
			long maxProgress, long speed) {
	}

	@Override
	public void onDownFailed(String packageName) {
		setFlagByPkg(packageName, 7);
	}

	@Override
	public void onDownCreat(String packageName) {
		setFlagByPkg(packageName, 2);
	}

	@Override
	public void onDownStart(String packageName) {
	}

	@Override
	public void onDownWait(String packageName) {
		setFlagByPkg(packageName, 1);
	}

	@Override
	public void onDownConnect(String packageName) {
	}

	@Override
	public void onDownDelete(String packageName) {
		setFlagByPkg(packageName, 0);
	}

	@Override
	public void onInstallSuccess(String packageName) {
		setFlagByPkg(packageName, 4);
	}

	/**
	 * Set status of downloading information again
	 * 
	 * @param packageName
	 *            Package name
	 */
	public void setFlagByPkg(String packageName, int flag) {
		// Linear search. Only the first row whose pkgs list contains packageName gets the flag,
		// and both loops stop there. packageName must be non-null, since equals is called on it.
		// The adapter is notified even when no row matched.
		if (null != adapter && null != installedPkgs) {
			for (int i = 0; i < installedPkgs.size(); i++) {
				List<Pkgs> pkgs = installedPkgs.get(i).getPkgs();
				boolean isFind = false;
				if (pkgs != null && pkgs.size() > 0) {
					for (int j = 0; j < pkgs.size(); j++) {
						String pkg = pkgs.get(j).getPkg();
						if (packageName.equals(pkg)) {
							installedPkgs.get(i).setFlag(flag);
							isFind = true;
							break;
						}
					}
				}
				if (isFind) {
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back still goes through super, so the key is handled as usual after the map entry is
		// removed.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(3));
		}
		return super.onKeyDown(keyCode, event);
	}

}
