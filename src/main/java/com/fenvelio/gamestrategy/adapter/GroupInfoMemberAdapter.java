/*
 * Shows group members followed by extra action cells. When collapsed, the members are followed by
 * one add cell. When expanded, the members are followed by an add cell and then a final cell with
 * PlaceholderClickListener. Binding a member other than the current user records its uid in
 * selectedUids. The constructor attaches a touch listener to the footer view passed in, so that
 * view must not be null. inviteMember starts an InviteMemberTask for one uid.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupInfoMemberAdapter extends BaseAdapter {

	List<SimpleContacts> contacts;
	Context context;
	/**
	 * Decides, when expanded, whether other members show a remove icon and whether the trailing
	 * cells' images are hidden.
	 */
	boolean canRemove;

	private boolean expanded;

	String groupId;

	boolean showInvite;

	/**
	 * Filled with uid to true as member rows are bound, skipping the uid stored under the "userId"
	 * preference; it holds only members whose rows have been shown.
	 */
	HashMap<String, Boolean> selectedUids = new HashMap<String, Boolean>();

	public GroupInfoMemberAdapter(Context context, List<SimpleContacts> contacts, boolean expanded, String groupId,
			boolean showInvite, View footerView) {
		this.context = context;
		this.contacts = contacts;
		this.expanded = expanded;
		this.groupId = groupId;
		this.showInvite = showInvite;
		footerView.setOnTouchListener(new FooterTouchListener(this));
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 cells, so no add cell shows. Otherwise expanded gives n + 2
		// and collapsed n + 1. With 4 members expanded there are 6 cells: 0 to 3 members, 4 the
		// add cell, 5 the last cell.
		return contacts != null && contacts.size() > 0 ? expanded ? contacts.size() + 2 : contacts.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		if (convertView == null) {
			holder = new MemberViewHolder(this);
			convertView = View.inflate(context, R.layout.item_member, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.removeView = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_action);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		// The action button is hidden on every bind, including on recycled rows.
		holder.actionButton.setVisibility(View.GONE);

		if (expanded) {
			if (position < getCount() - 2) {
				SimpleContacts contacts = this.contacts.get(position);
				// The current user's own cell never gets a remove icon, and its uid is not added
				// to selectedUids.
				if (!PreferenceUtils.getStringValue("userId", "").equals(contacts.getUid())) {
					selectedUids.put(contacts.getUid(), true);
					if (canRemove) {
						holder.removeView.setVisibility(View.VISIBLE);
						holder.removeView.setOnClickListener(new MemberRemoveClickListener(this, contacts, position));
					} else {
						holder.removeView.setVisibility(View.GONE);
					}
				} else {
					holder.removeView.setVisibility(View.GONE);
				}
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(contacts.getNickname());
				holder.avatarView.setVisibility(View.VISIBLE);
				ImageUtils.with(context).loadCirCleImage(contacts.getPhoto(), holder.avatarView,
						R.drawable.default_avatar);
				holder.avatarView.setOnClickListener(new MemberAvatarClickListener(this, contacts));
			} else if (position == getCount() - 2) {
				holder.removeView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.INVISIBLE);
				if (canRemove) {
					holder.avatarView.setVisibility(View.INVISIBLE);
				} else {
					holder.avatarView.setVisibility(View.VISIBLE);
				}
				ImageUtils.with(context).loadCirCleImage("", holder.avatarView, R.drawable.android47);
				holder.avatarView.setOnClickListener(new AddMemberClickListener(this));
			} else {
				holder.removeView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.INVISIBLE);
				if (canRemove) {
					holder.avatarView.setVisibility(View.INVISIBLE);
				} else {
					holder.avatarView.setVisibility(View.VISIBLE);
				}
				ImageUtils.with(context).loadCirCleImage("", holder.avatarView, R.drawable.android_45_1);
				holder.avatarView.setOnClickListener(new PlaceholderClickListener(this));
			}
		} else {
			if (position < getCount() - 1) {
				SimpleContacts contacts = this.contacts.get(position);
				if (!PreferenceUtils.getStringValue("userId", "").equals(contacts.getUid())) {
					selectedUids.put(contacts.getUid(), true);
				}
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(contacts.getNickname());
				// The background is cleared because a recycled view may have been the add cell,
				// which sets android47 as its background.
				holder.avatarView.setBackgroundResource(0);
				ImageUtils.with(context).loadCirCleImage(contacts.getPhoto(), holder.avatarView,
						R.drawable.default_avatar);
				holder.avatarView.setOnClickListener(new MemberItemClickListener(this, contacts));
			} else if (position == getCount() - 1) {
				holder.nameView.setVisibility(View.INVISIBLE);
				// The image is cleared and the add icon set as the background, so a member photo
				// from a recycled row does not show.
				holder.avatarView.setImageDrawable(null);
				holder.avatarView.setBackgroundResource(R.drawable.android47);
				holder.avatarView.setOnClickListener(new MemberAddClickListener(this));
			}
		}
		return convertView;
	}

	/**
	 * Wraps the single uid in a list for InviteMemberTask and passes the group id and the row
	 * position with it.
	 */
	final void inviteMember(String uid, int position) {
		List<String> uids = new ArrayList<String>();
		uids.add(uid);
		AsyncUtils.execute(new InviteMemberTask(this, context, null, false, uids, groupId, position), new Void[] {});
	}

}
