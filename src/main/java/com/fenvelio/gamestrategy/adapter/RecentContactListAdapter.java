/*
 * Shows recent contacts as list rows with a round avatar, nickname, level, location, an action
 * line and a time. The action text comes from each contact, with every "{0}" replaced by the
 * keyword given at construction. The adapter tracks whether the list is scrolling, passes that to
 * the avatar load, and redraws the list once it goes idle.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.UserContacts;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class RecentContactListAdapter extends BaseAdapter implements OnScrollListener {

	/**
	 * The default is overwritten by the constructor argument.
	 */
	private String keyword = "";
	private List<UserContacts> contacts;
	private Context context;
	private boolean scrolling = false;

	public RecentContactListAdapter(List<UserContacts> contacts, Context context, String keyword) {
		super();
		this.contacts = contacts;
		this.context = context;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return contacts.size();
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
		RecentContactViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_contact, null);
			holder = new RecentContactViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_person_nickname);
			holder.locationText = (TextView) convertView.findViewById(R.id.tv_nearby_region_range);
			holder.levelText = (TextView) convertView.findViewById(R.id.tv_person_level);
			holder.actionText = (TextView) convertView.findViewById(R.id.tv_contact_action);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_contact_time);

			convertView.setTag(holder);
		} else {
			holder = (RecentContactViewHolder) convertView.getTag();
		}
		UserContacts contact = contacts.get(position);
		// avatar
		ImageUtils.with(context).loadListCirCleImage(contact.getPhoto(), parent, holder.avatarView, R.drawable.user_head_b, scrolling);

		// name
		holder.nameText.setText(contact.getNickname());

		// level
		holder.levelText.setText(contact.getElevel() + "." + contact.getLevel());
		// Province and city are joined with no separator; whichever is empty is skipped, and with
		// neither present the location text ends up empty.
		String str = "";
		// province
		if (!TextUtils.isEmpty(contact.getProvince()))
			str += contact.getProvince();
		// city
		if (!TextUtils.isEmpty(contact.getCity()))
			str += contact.getCity();

		holder.locationText.setText(str);
		// String.replace swaps every occurrence, so an action "{0} and {0}" with keyword "x" reads
		// "x and x".
		holder.actionText.setText(contact.getAction().replace("{0}", keyword));
		holder.timeText.setText(contact.getTime());
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Drag and fling both count as scrolling; idle clears the flag and redraws so visible
		// avatars are requested again with the flag false.
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			notifyDataSetChanged();
			break;
		// 滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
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
