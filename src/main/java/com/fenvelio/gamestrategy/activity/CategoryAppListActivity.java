/*
 * Shows one category's games in a paged list. The first request builds the GameAdapter, scrolling
 * to the bottom appends the next page, and a retry restarts from page 1. pageNo and hasMore are
 * shared between loadPage's callback and onScroll: hasMore is cleared before each append, so only
 * one append runs at a time.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.home.SubjectAppsRespBody;
import com.fenvelio.gamestrategy.task.CategoryAppsRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 一个分类的游戏（从游戏专区的分类行打开，带 title 和 categoryId），滑到底时加载下一页。
 */
public class CategoryAppListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView listView;
	private TextView titleView;
	private RelativeLayout loadingLayout;
	private RelativeLayout retryLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	private GameAdapter adapter;
	private String categoryId;
	ArrayList<InstalledPkgs> installedPkgs;
	int pageNo = 1;
	/**
	 * False while an append is running or after the last page; the callback sets it again.
	 */
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pugc_page_list);
		categoryId = getIntent().getStringExtra("categoryId");
		listView = (ListView) findViewById(R.id.page_list);
		findViewById(R.id.header_bar).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.content_title);
		titleView.setText(getIntent().getStringExtra("title"));
		titleView.setOnClickListener(this);
		CommonUtility.setBackImg(this, titleView);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		retryLayout.setOnClickListener(this);
		loadPage(false);
	}

	private void loadPage(final boolean append) {
		AsyncUtils.execute(new CategoryAppsRequestTask(this, loadingLayout, false, categoryId, pageNo) {
			@Override
			public void handleResult(boolean status, Data<SubjectAppsRespBody> data, String message) {
				handleLoginStatus(data);
				if (status && 200 == data.getHead().getSt() && data.getBody() != null
						&& data.getBody().getApps() != null) {
					// Only onScroll passes append; a first load or retry replaces the list and
					// adapter and installs the scroll listener, so paging cannot start before page
					// 1 arrives.
					if (append) {
						adapter.appendItems(data.getBody().getApps());
					} else {
						installedPkgs = data.getBody().getApps();
						adapter = new GameAdapter(CategoryAppListActivity.this, installedPkgs, 2, false, listView,
								categoryId);
						listView.setAdapter(adapter);
						listView.setOnScrollListener(CategoryAppListActivity.this);
					}
					// Example: page 1 answers hasMore true, so pageNo becomes 2 and the next
					// bottom scroll asks for page 2; a false answer stops paging.
					hasMore = data.getBody().isHasMore();
					if (hasMore) {
						pageNo++;
					}
				} else {
					// A failed append sets hasMore back to true, so the next scroll retries the
					// same page; a failed first load sets it false.
					hasMore = append;
					CommonUtility.showToast(CategoryAppListActivity.this, message);
				}
				// After every response the empty view's icon and text are picked from network
				// availability, telling a server failure from a lost connection.
				if (CommonUtility.isNetworkAvailable(CategoryAppListActivity.this)) {
					emptyIcon.setBackgroundResource(R.drawable.reloading_content_layout_empty_icon);
					emptyText.setText(getString(R.string.empty_server_failed_txt));
				} else {
					emptyIcon.setBackgroundResource(R.drawable.reloading_content_layout_network_error);
					emptyText.setText(getString(R.string.empty_network_failed_txt));
				}
				listView.setEmptyView(retryLayout);
			}
		}, new Void[0]);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible; getCount() > 0 keeps an empty list from paging.
		if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && adapter != null
				&& adapter.getCount() > 0) {
			hasMore = false;
			loadPage(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_title:
			finish();
			break;
		case R.id.retry_layout:
			pageNo = 1;
			loadPage(false);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
