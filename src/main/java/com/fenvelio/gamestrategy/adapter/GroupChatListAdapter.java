/*
 * Lists SimpleGroup entries as rows, each with a group logo, group name and settings button. A row
 * click listener is added only when the adapter was built as clickable. As the list's scroll
 * listener, it passes a scrolling flag to each logo load and rebinds the visible rows once
 * scrolling stops.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class GroupChatListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	Context context;
	/**
	 * Must not be null; getCount calls size() on it unguarded.
	 */
	private List<SimpleGroup> groups;
	/**
	 * True during a fling or touch scroll, false once the list is idle; passed to each logo load
	 * in getView.
	 */
	private boolean scrolling = false;

	/**
	 * Fixed at construction, so either every row gets a click listener or none does.
	 */
	private boolean clickable;

	public GroupChatListAdapter(List<SimpleGroup> groups, Context context, boolean clickable) {
		this.groups = groups;
		this.context = context;
		this.clickable = clickable;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A new row caches its views in a holder kept as the tag; a recycled row reuses it and all
		// views are set again below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_group_chat, null);
			holder = new GroupViewHolder(this);
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_avator);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_level);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.settingsView = (TextView) convertView.findViewById(R.id.tv_settings);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		SimpleGroup group = groups.get(position);

		ImageUtils.with(context).loadListImage(group.getGroupLogo(), holder.logoView, parent, R.drawable.default_group,
				0, true, scrolling, 5f);
		holder.titleView.setVisibility(View.GONE);// 群聊天界面不需要显示此项
		// The subtitle is hidden and the group name shown on every bind, because a recycled row
		// must not keep another layout state.
		holder.subtitleView.setVisibility(View.GONE);
		holder.nameView.setVisibility(View.VISIBLE);
		holder.nameView.setText(group.getGroupName());
		if (clickable) {
			convertView.setOnClickListener(new GroupItemClickListener(this, group));
		}
		holder.settingsView.setVisibility(View.VISIBLE);
		// Every row gets a settings listener bound to its own group, whatever the value of
		// clickable.
		holder.settingsView.setOnClickListener(new GroupSettingsClickListener(this, group));

		// A single row and the last row get the bottom background; every other row, the first
		// included, gets the middle one. With three groups: 0 middle, 1 middle, 2 bottom.
		if (groups.size() == 1) {
			holder.rootLayout.setBackgroundResource(R.drawable.list_item_down_bg);
		} else if (position == groups.size() - 1) {
			holder.rootLayout.setBackgroundResource(R.drawable.list_item_down_bg);
		} else {
			holder.rootLayout.setBackgroundResource(R.drawable.list_item_middle_bg);
		}

		return convertView;
	}

	/**
	 * Going idle clears the flag and calls notifyDataSetChanged, so logos skipped or deferred
	 * during scrolling load for the visible rows.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
