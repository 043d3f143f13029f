/*
 * Shows one column's boards in a list and runs an offline download that loads every guide page of
 * the column in WebViews. loadColumn starts a request task on a background executor, and
 * loadBoards builds one list of guide URLs per board. loadGuidePages then creates a WebView for
 * each board and posts a LoadPageTask for it, and loadNextPage steps through that board's URLs.
 * The boardCounter, pageCounter, finishCounter and guideCounter fields are shared across these
 * calls, and every cancel or restart puts boardCounter, finishCounter and pageCounter back to 0, 1
 * and 1. The update button reads statusText to decide whether to start an update, cancel it or
 * refuse.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.ColumnAdapter;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.StrategyDbManager;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FloatHomeColumnView extends LinearLayout implements View.OnClickListener {

	private LinearLayout webContainer;
	/** 在线攻略board管理,页面管理和该专栏下的攻略数量 */
	AtomicInteger boardCounter, pageCounter, finishCounter; 
	/**
	 * Incremented once for each guide URL queued by loadBoards. It is reset to 0 only when a
	 * running update is cancelled from the update button.
	 */
	private AtomicInteger guideCounter;
	Context context;
	Handler handler;
	/** 初始化该专栏adapter */
	public ColumnAdapter columnAdapter;
	/**
	 * Reading history for this column, filled in initAdapter and handed unchanged to the history
	 * window when its row is clicked.
	 */
	private ArrayList<Guide> guides;
	
	public GuidePageRespBody guidePage;
	private RelativeLayout loadingLayout;
	private RelativeLayout guideLayout;
	private RelativeLayout packLayout;
	/**列表页头*/
	private View headerView;
	private ListView columnList;
	/**
	 * Set when a running update is cancelled and cleared when a new one starts. loadNextPage
	 * checks it before loading each page.
	 */
	boolean cancelled;
	private RelativeLayout emptyView;
	private ImageView emptyImage;
	private TextView emptyText;
	private String columnId;
	private String columnTitle;
	/**该专栏更新时间*/
	private long updateTime;
	/**
	 * Its text also serves as the update state: the update button compares it with the downloading
	 * and preparing strings and looks for a % sign to detect a running load.
	 */
	private TextView statusText;
	
	protected FloatHomeColumnView() {
		super(null);
	}

	private void loadGuidePages(ArrayList<String> pages) {

		WebView webView = new WebView(context);
		WebSettings webSettings = webView.getSettings();
		// 1024 * 1024 * 200 is 209,715,200 bytes, a 200 MB application cache limit for each
		// WebView.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 200);
		webView.setWebChromeClient(new ColumnWebChromeClient(this));
		// Online, pages load normally; offline, the cache is used first, so pages stored earlier
		// can still display.
		if (CommonUtility.isNetworkAvailable(context))
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// Each WebView is attached to webContainer, which the cancel branch of onClick walks to
		// stop and destroy every one.
		webContainer.addView(webView);
		// Loading is posted to the handler rather than run inline here.
		handler.post(new LoadPageTask(this, webView, pages));
	}
	
	/**
	 * 初始化适配器
	 */
	final void initAdapter() {
		// Adapter
		columnAdapter = new ColumnAdapter(context, guidePage.getBoards(),PreferenceUtils.getStringValue("top=="+columnId, "-1"), columnTitle,true,columnId);
		 if("1".equals(guidePage.getPackColumn())) {
			 // The header is added only when none is present, so a column with both the pack flag
			 // and history still gets a single header showing both rows.
			 if(columnList.getHeaderViewsCount()==0)
			 columnList.addHeaderView(headerView);
			 packLayout.setVisibility(View.VISIBLE);
		 }
		 guides = StrategyDbManager.getInstance().getGuideHistory(PreferenceUtils.getStringValue("top=="+columnId, "-1"));
		 // A null or empty history leaves the history row hidden and adds no header for it.
		 if (null!=guides) {
			 if (guides.size()>0) {
				 if(columnList.getHeaderViewsCount()==0)
				 columnList.addHeaderView(headerView);
				 guideLayout.setVisibility(View.VISIBLE);
			 }
		 }
		// Headers are added above before this call, since older ListView versions reject
		// addHeaderView once an adapter is set.
		columnList.setAdapter(columnAdapter);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			loadColumn(false);
			break;
		case R.id.back:
			// Back drops the saved positions under keys 3 and 4, closes the main big window and
			// reopens the small window for the same column.
			GlobalApplication.positionMap.remove(Integer.valueOf(3));
			GlobalApplication.positionMap.remove(Integer.valueOf(4));
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			GuideWindowManager.createSmallWindow(context,columnId);
			break;
		case R.id.history_layout:{
			GuideWindowManager.createBigWindow(context, columnId, PreferenceUtils.getStringValue("top=="+columnId, "-1"), "", "", context.getString(R.string.post_history) + ">> ", guides,
					GuideWindowManager.LIST_BIG_FLOAT_VIEW, true);
			
		}
			break;
		case R.id.pakge_layout:{
			GuideWindowManager.createBigWindow(context, columnId, PreferenceUtils.getStringValue("top=="+columnId, "-1"), "", "", "", null,
					GuideWindowManager.GIFT_LIST_VIEW, true);
		}
			break;
		case R.id.share: {
			ShareUtils.showSelectView(context, this,2,"",guidePage.getAppName(),PreferenceUtils.getStringValue("top=="+columnId, "-1"));
		}
			break;
		case R.id.update:
			if (CommonUtility.isNetworkAvailable(context)) {
				// 如果在离线下载
				if(context.getString(R.string.off_downloading).equals(statusText.getText())) {
					boardCounter.getAndSet(0);
					finishCounter.getAndSet(1);
					pageCounter.getAndSet(1);
					CommonUtility.showToast(context, context.getString(R.string.not_update_off_downloading));
				} else if(context.getString(R.string.off_prepareing).equals(statusText.getText())) {
					boardCounter.getAndSet(0);
					finishCounter.getAndSet(1);
					pageCounter.getAndSet(1);
				} else {
					// A % in the status marks a load in progress. The update is cancelled, each
					// WebView is stopped and destroyed before the container is emptied, and all
					// counters return to their starting values.
					if (statusText.getText().toString().contains("%")) {
						cancelled = true;
						for (int i = 0; i < webContainer.getChildCount(); i++) {
							View child = webContainer.getChildAt(i);
							if (child instanceof WebView) {
								((WebView) child).stopLoading();
								((WebView) child).destroy();
							}
						}
						webContainer.removeAllViews();
						boardCounter.getAndSet(0);
						finishCounter.getAndSet(1);
						guideCounter.getAndSet(0);
						pageCounter.getAndSet(1);
						if (updateTime != 0 && null != guidePage) {
							if (guidePage.getUpdateTime() > updateTime) {
								statusText.setText(context.getString(R.string.off_download));
							} else {
								statusText.setText(context.getString(R.string.off_download));
							}
						} else {
							statusText.setText(context.getString(R.string.off_download));
						}
						CommonUtility.showToast(context, context.getString(R.string.has_cancel_update));
					} else {
						GlobalApplication.sortOrderMap.put(4, 12);
						// Otherwise a fresh update begins: the status shows preparing, cancelled
						// is cleared before loadColumn(true) runs, and the counters restart.
						statusText.setText(context.getString(R.string.off_prepareing));
						cancelled = false;
						boardCounter.getAndSet(0);
						finishCounter.getAndSet(1);
						pageCounter.getAndSet(1);
						CommonUtility.showToast(context,context.getString(R.string.update_take_long_time));
						loadColumn(true);
					}
				}
			} else {
				CommonUtility.showToast(context, context.getString(R.string.net_time_out));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 加载网络数据
	 */
	public void loadColumn(boolean isReload) {
		// A reload hands the task a null loading layout, while a normal load looks up the loading
		// view in this layout. isReload is passed to both of the task's last two flags.
		if (isReload) {
			loadingLayout = null;
		} else {
			loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		}
		AsyncUtils.execute(new FloatHomeColumnRequestTask(this, context,
				loadingLayout, false, PreferenceUtils.getStringValue("top=="+columnId, "-1"), isReload, isReload));

	}
	
	/**
	 * 加载board
	 * @param guidePage
	 *            专栏数据
	 */
	protected void loadBoards(GuidePageRespBody guidePage) {
		// For a board with 3 guides, pages holds 3 URLs, guideCounter rises by 3 and boardCounter
		// by 1 before that board's WebView is created.
		for (int j = 0; j < guidePage.getBoards().size(); j++) {
			ArrayList<String> pages = new ArrayList<String>();
			for (int i = 0; i < guidePage.getBoards().get(j).getGuides().size(); i++) {
				pages.add(guidePage.getBoards().get(j).getGuides().get(i).getGuideUrl());
				guideCounter.getAndIncrement();
			}
			boardCounter.getAndIncrement();
			loadGuidePages(pages);
		}
	}

	protected void updateEmptyView() {
		// The empty view shows the empty-data image and text when online and the timeout ones when
		// offline. It appears only while the list's adapter has no rows.
		if (CommonUtility.isNetworkAvailable(context)) {
			emptyImage.setBackgroundResource(R.drawable.ic_empty);
			emptyText.setText(context.getString(R.string.empty_data));
		} else {
			emptyImage.setBackgroundResource(R.drawable.timeout_bg);
			emptyText.setText(context.getString(R.string.net_time_out));
		}
		columnList.setEmptyView(emptyView);
	}
	
	/**
	 * 加载攻略网页
	 * @param webView
	 * @param pages
	 */
	protected void loadNextPage(WebView webView, ArrayList<String> pages) {
		// On cancel the WebView stops and boardCounter, finishCounter and pageCounter go back to
		// 0, 1 and 1.
		if (cancelled || null == webView) {
			webView.stopLoading();
			boardCounter.getAndSet(0);
			finishCounter.getAndSet(1);
			pageCounter.getAndSet(1);
		} else {
			// A URL counts as already saved when the preference "loadURl" plus that URL is
			// non-empty. An unsaved URL is loaded, the WebView is tagged with it, and a
			// PageLoadClient receives the remaining list.
			if (TextUtils.isEmpty(PreferenceUtils.getStringValue("loadURl" + pages.get(0), ""))) {
				BDebug.d("list", "" + pages.size());
				webView.loadUrl(pages.get(0));
				webView.setTag(pages.get(0));
				webView.setWebViewClient(new PageLoadClient(this, pages));
			} else {
				// Saved URLs are skipped. For pages [a, b], both saved, a is removed and
				// pageCounter goes up by 1, then the method recurses on [b]. b is removed and
				// pageCounter goes up again, and the empty list raises finishCounter by 1.
				pages.remove(0);
				pageCounter.getAndIncrement();
				if (pages.size() == 0 || null == handler) {
					finishCounter.getAndIncrement();
				} else {
					BDebug.d("list", "********PreferenceUtils***********");
					handler.sendEmptyMessage(200);
					loadNextPage(webView, pages);
				}
			}
		}
	}


}
