/*
 * A fragment in DownloadManagerActivity's pager that lists finished downloads and, in edit mode,
 * deletes the selected ones. It shares state with the host through static fields: editMode decides
 * whether the clear bar shows, and selectedPackages holds the ticked package names. completedItems
 * is the host's own finishedTasks list, so removals here change the host's data too. The host must
 * call setCompletedItems and setActionButton before the view is created, because onCreateView
 * builds the adapter once and the clear action may hide actionButton.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.DownloadCompletedAdapter;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

public class DownloadCompletedActivity extends BaseFrament {
	/**
	 * Cached so that repeated onCreateView calls from the pager reuse one inflated view and one
	 * adapter.
	 */
	private View rootView;
	private RelativeLayout clearLayout;
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	private ListView listView;
	private TextView totalText;
	private Button actionButton;
	public DownloadCompletedAdapter adapter;
	private ArrayList<DownloadTask> completedItems;

	private void initRootView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		clearLayout = (RelativeLayout) rootView
				.findViewById(R.id.completedLayout);
		totalText = (TextView) rootView.findViewById(R.id.totalInfoTextView);
		clearLayout.setOnClickListener(this);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
		emptyText = (TextView) rootView.findViewById(R.id.emptyName);
	}

	/**
	 * The matching task is only collected into removedTasks, not removed here. The caller is
	 * iterating completedItems by index, and removing inside the loop would shift later items.
	 */
	private void deleteDownload(String packageName, String uuid,
			ArrayList<DownloadTask> removedTasks) {
		// 发出广播取消下载任务
		Intent broadcast = new Intent();
		broadcast.putExtra("packageName", packageName);
		broadcast.putExtra("uuid", uuid);
		broadcast.putExtra("flag", "delete");
		broadcast.setAction(DownloadManagerActivity.broadcastAction);
		getActivity().sendBroadcast(broadcast);
		// 获取下载实例
		int index = -1;
		// Only the first task with this package name is collected. If there are duplicates, the
		// rest stay in the list.
		if (completedItems != null && completedItems.size() > 0) {
			for (int i = 0; i < completedItems.size(); i++) {
				if (packageName.equals(completedItems.get(i).getPackageName())) {
					index = i;
					break;
				}
			}
		}
		if (-1 != index) {
			removedTasks.add(completedItems.get(index));
		}
		// 移除已删除下载的包名
		if (DownloadManagerActivity.selectedPackages
				.containsKey(packageName)) {
			// The selection entry is dropped, and then the adapter's selection is refreshed as well.
			DownloadManagerActivity.selectedPackages.remove(packageName);
			refreshList(true);
		} else {
			refreshList(false);
		}
	}

	public void bindAdapter() {
		// The adapter also gets totalText, which it can update with totals.
		adapter = new DownloadCompletedAdapter(getActivity(), completedItems,
				totalText);
		listView.setAdapter(adapter);
		emptyImage.setBackgroundResource(R.drawable.ic_no_data);
		emptyText.setText(getString(R.string.download_completed_empty));
		listView.setEmptyView(emptyLayout);
	}

	public void setActionButton(Button button) {
		this.actionButton = button;
	}

	/**
	 * Stores the list reference without copying it, so edits made by the host show up after
	 * refreshList.
	 */
	public void setCompletedItems(ArrayList<DownloadTask> completedItems) {
		this.completedItems = completedItems;
	}

	public void refreshList(boolean refreshSelection) {
		// Does nothing until onCreateView has built the adapter.
		if (adapter != null) {
			if (DownloadManagerActivity.editMode) {
				clearLayout.setVisibility(View.VISIBLE);
			} else {
				clearLayout.setVisibility(View.GONE);
			}
			if (refreshSelection) {
				adapter.refreshSelection();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.completedLayout:
			if (DownloadManagerActivity.selectedPackages != null
					&& DownloadManagerActivity.selectedPackages.size() > 0) {
				// The size is read once. This holds because deleteDownload only appends to
				// removedTasks and never changes completedItems. It may remove from
				// selectedPackages, but here that map is only probed with containsKey, not
				// iterated.
				int size = completedItems.size();
				DownloadTask task;
				ArrayList<DownloadTask> removedTasks = new ArrayList<DownloadTask>();
				for (int index = 0; index < size; index++) {
					task = completedItems.get(index);
					if (DownloadManagerActivity.selectedPackages.containsKey(task
							.getPackageName())) {
						deleteDownload(task.getPackageName(), task.getUuid(), removedTasks);
					}
				}
				// Deleted tasks leave the shared list only after the loop ends, for the index
				// reason noted in deleteDownload.
				completedItems.removeAll(removedTasks);
				refreshList(false);
				// Once the list is empty, edit mode ends and both the action button and the clear
				// bar are hidden.
				if (completedItems.size() == 0) {
					actionButton.setVisibility(View.GONE);
					DownloadManagerActivity.editMode = false;
					clearLayout.setVisibility(View.GONE);
				}
			} else {
				CommonUtility.showToast(getActivity(),
						getString(R.string.download_completed_clear_null));
			}
			break;
		}
		super.onClick(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and adapter are built only on the first call.
		if (rootView == null) {
			initRootView(inflater, container);
			bindAdapter();
		}
		return rootView;
	}
}
