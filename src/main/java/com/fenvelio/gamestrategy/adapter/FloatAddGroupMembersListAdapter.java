/*
 * Feeds a member picker list with one row per SimpleUser, showing an avatar, a nickname and a
 * checkbox whose state comes from two id maps. lockedIds is passed in and marks users who are
 * always shown checked. selectedIds is held here, starts empty and marks users picked in this
 * list. getView recycles rows through a holder in the view tag and attaches a new
 * AddGroupMemberCheckListener to the checkbox on each bind. The adapter is also the list's scroll
 * listener: it hands its scrolling flag to the avatar loader, and a return to idle rebinds the
 * visible rows.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.window.im.FloatAddGroupMembersListView;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

public class FloatAddGroupMembersListAdapter extends BaseAdapter implements OnScrollListener {

	private boolean scrolling = false;

	FloatAddGroupMembersListView listView;

	HashMap<String, Boolean> selectedIds = new HashMap<String, Boolean>();
	/**
	 * Must be non-null, since getView checks it for every row; only its keys are read here.
	 */
	HashMap<String, Boolean> lockedIds;

	private List<SimpleUser> members;

	Context context;
	/**
	 * When false, this adapter sets no click listener on the rows.
	 */
	boolean selectable;

	public FloatAddGroupMembersListAdapter(FloatAddGroupMembersListView listView, List<SimpleUser> members, Context context, boolean selectable,
			HashMap<String, Boolean> lockedIds) {

		this.listView = listView;
		this.members = members;
		this.context = context;
		this.selectable = selectable;
		this.lockedIds = lockedIds;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		AddGroupMemberViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.group_member_icon_item, null);
			holder = new AddGroupMemberViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.group_member_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.group_member_name);
			holder.container = (LinearLayout) convertView.findViewById(R.id.group_member_layout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (AddGroupMemberViewHolder) convertView.getTag();
		}
		final SimpleUser user = members.get(position);
		ImageUtils.with(context).loadListCirCleImage(user.getPhoto(), parent,
				holder.avatar, R.drawable.avatar_default,scrolling);

		holder.nameView.setText(user.getNickname());

		if (selectable) {
			convertView.setOnClickListener(new AddGroupMemberClickListener(this));
		}
		// The checkbox carries its user id under user_id and, under user_can_not_change (the keys
		// AddGroupMemberCheckListener reads), the same flag as its enabled state.
		holder.checkBox.setTag(R.id.user_id, user.getId());
		// Locked users are always shown checked with the checkbox_p drawable. If the id is also in
		// selectedIds, the box stays enabled and its flag is true; otherwise it is disabled and
		// its flag is false. Unlocked users are always enabled with the flag true, are checked
		// only when selected, and use checkbox_n.
		if (lockedIds.containsKey(user.getId())) {

			if (selectedIds.containsKey(user.getId())) {
				holder.checkBox.setEnabled(true);
				holder.checkBox.setTag(R.id.user_can_not_change, true);
			} else {
				holder.checkBox.setEnabled(false);
				holder.checkBox.setTag(R.id.user_can_not_change, false);
			}
			holder.checkBox.setChecked(true);
			holder.checkBox.setButtonDrawable(R.drawable.checkbox_p);
		} else {
			holder.checkBox.setEnabled(true);
			holder.checkBox.setTag(R.id.user_can_not_change, true);
			if (selectedIds.containsKey(user.getId())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			holder.checkBox.setButtonDrawable(R.drawable.checkbox_n);
		}
		holder.checkBox.setOnCheckedChangeListener(new AddGroupMemberCheckListener(this));
		// One member gets list_whole_bg. Otherwise the first row gets the top piece, the last row
		// the bottom piece and the rest the middle piece, so 3 members give top, middle, bottom.
		if(members.size() == 1) {
			holder.container.setBackgroundResource(R.drawable.list_whole_bg);
		} else {
			if(position == 0) {
				holder.container.setBackgroundResource(R.drawable.list_top_bg);
			} else {
				if(position == members.size() - 1) {
					holder.container.setBackgroundResource(R.drawable.list_bottom_bg);
				} else {
					holder.container.setBackgroundResource(R.drawable.list_middle_bg);
				}
			}
		}
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scroll and fling both set scrolling. Idle clears it and calls
		// notifyDataSetChanged, so the visible rows are bound again and pass false to the image
		// loader.
		switch(scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				scrolling = false;
				notifyDataSetChanged();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrolling = true;
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				break;
		}
	}
}
