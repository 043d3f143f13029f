/*
 * A fragment in DownloadManagerActivity's pager that lists downloads still in progress. It shows
 * the list handed in through setTasks, which is the host's unfinishedTasks, so the host removes
 * tasks from that shared list and then calls refreshList to redraw. The adapter is built once in
 * onCreateView, so setTasks must be called before the view is created.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.DownloadingAdapter;
import com.fenvelio.gamestrategy.download.DownloadTask;

import java.util.ArrayList;

public class DownloadingActivity extends BaseFrament {
	/**
	 * Cached so that the pager's repeated onCreateView calls reuse one view and adapter.
	 */
	private View rootView;
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	private ListView listView;
	private DownloadingAdapter adapter;
	private ArrayList<DownloadTask> tasks;

	private void initRootView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
		emptyText = (TextView) rootView.findViewById(R.id.emptyName);
	}

	private void setupAdapter(ArrayList<DownloadTask> tasks) {
		// 绑定适配器
		adapter = new DownloadingAdapter(getActivity(), tasks);
		listView.setAdapter(adapter);
		emptyImage.setBackgroundResource(R.drawable.ic_no_data);
		emptyText.setText(getString(R.string.download_downloading_empty));
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * Only notifies the adapter that its data changed. It does nothing before the view exists.
	 */
	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the list reference. Calling this after onCreateView has no effect on the already-built
	 * adapter, which keeps the earlier list.
	 */
	public void setTasks(ArrayList<DownloadTask> tasks) {
		this.tasks = tasks;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			initRootView(inflater, container);
			setupAdapter(tasks);
		}
		return rootView;
	}
}
