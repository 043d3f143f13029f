/*
 * Shows contacts, each with a circular avatar, nickname and check box, and tracks which ones are
 * picked. checkedMembers, given by the caller, marks uids that are already members;
 * selectedMembers starts empty and holds the current picks. Each check box is tagged with the
 * contact uid and an editable flag, and the click and check listeners are built with this adapter.
 * As a scroll listener, it keeps a scrolling flag that is passed to the image loader and redraws
 * the rows when the list comes to rest.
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
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.constom.window.im.FloatSelectGroupVoiceMembersListView;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

public class SelectGroupVoiceMemersAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	FloatSelectGroupVoiceMembersListView listView;
	Context context;
	private List<SimpleContacts> members;
	/**
	 * Set by onScrollStateChanged: true for touch scrolling and fling, false at idle.
	 */
	private boolean scrolling = false;

	// 是否可以选择
	boolean selectable;
	// 已经选中的对象,其中key为user的id，true为可以编辑 false为不可编辑
	HashMap<String, Boolean> selectedMembers = new HashMap<String, Boolean>();
	// 已经担任成员的对象,其中key为user的id，true为可以编辑 false为不可编辑
	HashMap<String, Boolean> checkedMembers;

	public SelectGroupVoiceMemersAdapter(
			FloatSelectGroupVoiceMembersListView listView,
			List<SimpleContacts> members, Context context, boolean selectable,
			HashMap<String, Boolean> checkedMembers) {
		this.listView = listView;
		this.members = members;
		this.context = context;
		this.selectable = selectable;
		this.checkedMembers = checkedMembers;
	}

	@Override
	public int getCount() {
		// members must be non-null; a null list throws a NullPointerException here.
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectGroupVoiceMembersViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.float_widget_select_friends_list_item, null);
			holder = new SelectGroupVoiceMembersViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.name);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_edit);
			convertView.setTag(holder);
		} else {
			holder = (SelectGroupVoiceMembersViewHolder) convertView.getTag();
		}
		SimpleContacts member = members.get(position);
		ImageUtils.with(context).loadListCirCleImage(member.getPhoto(), parent,
				holder.avatar, R.drawable.widget_default_icon, scrolling);
		holder.nickname.setText(member.getNickname());
		if (selectable) {
			// Rows get the click listener only when selectable, and that flag does not change
			// after construction.
			convertView
					.setOnClickListener(new SelectGroupVoiceMembersClickListener(this));
		}

		// Tags and both map lookups use the uid, so checkedMembers and selectedMembers must be
		// keyed by the same uid strings.
		holder.checkBox.setTag(R.id.key_id, member.getUid());
		// Existing members are checked first and then split: also selected means enabled and
		// editable, otherwise disabled with the _no drawable and key_checked false.
		if (checkedMembers.containsKey(member.getUid())) {
			holder.checkBox.setChecked(true);
			if (selectedMembers.containsKey(member.getUid())) {
				holder.checkBox.setEnabled(true);
				holder.checkBox.setButtonDrawable(R.drawable.select_needs_multi);
				holder.checkBox.setTag(R.id.key_checked, true);
			} else {
				holder.checkBox.setEnabled(false);
				holder.checkBox
						.setButtonDrawable(R.drawable.select_needs_multi_no);
				holder.checkBox.setTag(R.id.key_checked, false);
			}
		} else {
			// Non-members are always enabled and editable; the box is checked only when the uid is
			// in selectedMembers, which also clears a check left over from a recycled row.
			holder.checkBox.setEnabled(true);
			holder.checkBox.setButtonDrawable(R.drawable.select_needs_multi);
			holder.checkBox.setTag(R.id.key_checked, true);
			if (selectedMembers.containsKey(member.getUid())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}
		// Installed after all the state changes above, so that rebinding does not reach the new
		// listener.
		holder.checkBox
				.setOnCheckedChangeListener(new SelectGroupVoiceMembersCheckListener(
						this));

		// 容器模式，上中下
		if (members.size() == 1) {
			// Background by position: a single row gets the single background; otherwise the first
			// row is top, the last is bottom and the rest are middle, so 4 rows give top, middle,
			// middle, bottom.
			holder.container
					.setBackgroundResource(R.drawable.widget_list_bg_single);
		} else if (position == 0) {
			holder.container
					.setBackgroundResource(R.drawable.widget_list_bg_top);
		} else if (position == members.size() - 1) {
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
			// notifyDataSetChanged rebinds the visible rows so their avatars are requested again
			// with scrolling false.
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
