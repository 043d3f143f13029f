/*
 * Lists friends with a circular avatar, nickname and multi-select check box. Two id-keyed maps
 * decide each box: checkedUsers, passed in, marks users already counted as members, and
 * selectedUsers, which starts empty, holds the current picks. Each box carries the user id and an
 * editable flag in its tags, and the click and check listeners are built with the adapter itself.
 * As a scroll listener, the adapter passes a scrolling flag to the image loader and rebinds rows
 * once scrolling stops.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.window.im.FloatCreateGroupListView;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

public class SelectFriendsListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	FloatCreateGroupListView listView;
	Context context;
	private List<SimpleUser> friends;
	/**
	 * True while the list is touch-scrolled or flung; it is handed to the image loader for every
	 * avatar bound.
	 */
	private boolean scrolling = false;

	// 是否可以选择
	boolean selectable;
	// 已经选中的对象,其中key为user的id，true为可以编辑 false为不可编辑
	HashMap<String, Boolean> selectedUsers = new HashMap<String, Boolean>();
	// 已经担任成员的对象,其中key为user的id，true为可以编辑 false为不可编辑
	HashMap<String, Boolean> checkedUsers;

	public SelectFriendsListAdapter(FloatCreateGroupListView listView,
			List<SimpleUser> friends, Context context, boolean selectable,
			HashMap<String, Boolean> checkedUsers) {
		this.listView = listView;
		this.friends = friends;
		this.context = context;
		this.selectable = selectable;
		this.checkedUsers = checkedUsers;
	}

	@Override
	public int getCount() {
		// friends must be non-null; there is no guard for a null list here.
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectFriendsViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.float_widget_select_friends_list_item, null);
			holder = new SelectFriendsViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.name);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_edit);
			convertView.setTag(holder);
		} else {
			holder = (SelectFriendsViewHolder) convertView.getTag();
		}
		SimpleUser user = friends.get(position);
		ImageUtils.with(context).loadListCirCleImage(user.getPhoto(), parent,
				holder.avatar, R.drawable.widget_default_icon, scrolling);
		holder.nickname.setText(user.getNickname());
		if (selectable) {
			// selectable is fixed at construction, so either every row gets a click listener or
			// none does.
			convertView.setOnClickListener(new SelectFriendsClickListener(this));
		}

		// The key_id tag is set before setChecked below, so a change listener still attached from
		// the recycled row already sees this row's user id.
		holder.checkBox.setTag(R.id.key_id, user.getId());
		// An existing member who is also selected stays enabled and editable; an existing member
		// who is not selected is disabled, drawn with the _no drawable and tagged key_checked
		// false. Existing members always show checked.
		if (checkedUsers.containsKey(user.getId())) {
			if (selectedUsers.containsKey(user.getId())) {
				holder.checkBox.setEnabled(true);
				holder.checkBox.setButtonDrawable(R.drawable.select_needs_multi);
				holder.checkBox.setTag(R.id.key_checked, true);
			} else {
				holder.checkBox.setEnabled(false);
				holder.checkBox
						.setButtonDrawable(R.drawable.select_needs_multi_no);
				holder.checkBox.setTag(R.id.key_checked, false);
			}
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setEnabled(true);
			holder.checkBox.setButtonDrawable(R.drawable.select_needs_multi);
			holder.checkBox.setTag(R.id.key_checked, true);
			if (selectedUsers.containsKey(user.getId())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}
		// The new check listener is installed after the state is set, so the setChecked calls
		// above do not reach it.
		holder.checkBox
				.setOnCheckedChangeListener(new SelectFriendsCheckListener(this));

		// 容器模式，上中下
		if (friends.size() == 1) {
			// Rounded ends follow position: one row uses the single background, and with three
			// rows position 0 gets top, 1 middle and 2 bottom.
			holder.container
					.setBackgroundResource(R.drawable.widget_list_bg_single);
		} else if (position == 0) {
			holder.container
					.setBackgroundResource(R.drawable.widget_list_bg_top);
		} else if (position == friends.size() - 1) {
			holder.container
					.setBackgroundResource(R.drawable.widget_list_bg_bottom);
		} else {
			holder.container
					.setBackgroundResource(R.drawable.widget_list_bg_middle);
		}

		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Do nothing

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Rebinding every row when scrolling stops requests avatars that were bound with
			// scrolling true again, now with false.
			scrolling = false;
			this.notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		}
	}

}
