/*
 * Shows a paged list of subjects under a fixed title, loading pages through LoadSubjectListTask
 * with the current pageNo. refreshAdapter either appends subjects to the existing
 * SpecialListAdapter or builds a new one, and updateEmptyView picks a server or network message
 * for the retry view. onScroll requests the next page when the list end is visible and hasMore is
 * set, clearing hasMore first so only one load runs. The title finishes the screen, and the retry
 * view reloads.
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
import com.fenvelio.gamestrategy.adapter.SpecialListAdapter;
import com.fenvelio.gamestrategy.bean.home.Subjects;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

public class SpecialListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private ListView listView;
	private SpecialListAdapter adapter;
	private RelativeLayout headerBar;
	private TextView titleView;
	private RelativeLayout loadingLayout;
	private RelativeLayout retryLayout;
	private ImageView emptyIcon;
	private TextView emptyText;

	/**
	 * Subjects of the most recent load, fed to the adapter by refreshAdapter and dropped in
	 * onDestroy.
	 */
	List<Subjects> subjects;

	/**
	 * flood is true for next-page loads from onScroll and false for the first load and retry.
	 */
	private void loadPage(boolean flood) {
		LoadSubjectListTask loadListTask = new LoadSubjectListTask(
				SpecialListActivity.this, SpecialListActivity.this,
				loadingLayout, false, pageNo, flood);
		AsyncUtils.execute(loadListTask);
	}

	/**
	 * initial views
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.page_list);
		headerBar = (RelativeLayout) findViewById(R.id.header_bar);
		headerBar.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.content_title);
		titleView.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.special_menu));
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

		CommonUtility.setBackImg(this, titleView);

		// emptyView
		retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		retryLayout.setOnClickListener(this);
	}

	/**
	 * refresh listView data
	 * 
	 * @param append
	 *            boolean true, append; false, redraw
	 */
	final void refreshAdapter(boolean append) {
		// Append assumes an adapter already exists. Redraw replaces it and reattaches this scroll
		// listener.
		if (append)// item append
			adapter.addSubjects(this.subjects);
		else {// redraw
			adapter = new SpecialListAdapter(this, this.subjects);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
		}
	}

	/**
	 * update emptyView when network anomaly
	 */
	protected void updateEmptyView() {
		// With the network available, the failure is shown as a server error; otherwise as a
		// network error.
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
		// Triggers when the last item is on screen, e.g. first 5 + visible 8 == total 13. hasMore
		// is cleared before loading, so only one next-page task starts until it is set true again.
		// An empty adapter never triggers a load.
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
		initViews();
		loadPage(false);
	}

	@Override
	public void onDestroy() {
		// The list is emptied and released before the base class tears down.
		if (subjects != null) {
			subjects.clear();
			subjects = null;
		}

		super.onDestroy();
	}

}
