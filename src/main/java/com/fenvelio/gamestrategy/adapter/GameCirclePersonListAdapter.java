/*
 * Fills rows of item_game_circle_person from a list of SimpleUser. Each row shows an avatar, a sex
 * icon beside the nickname, level text, province plus city, and up to three game logos. The
 * adapter also acts as the list's scroll listener. It must be registered as that listener, or the
 * scrolling flag never changes. While a fling or touch scroll is under way, every image load gets
 * scrolling = true; on idle the flag is cleared and all visible rows are rebound. The row
 * background depends on the row's place in the list, so the rows read as one grouped block.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class GameCirclePersonListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	Context context;
	/**
	 * Stored as passed, not copied, so the caller's edits show after notifyDataSetChanged; it must
	 * not be null, since getCount calls size() on it unguarded.
	 */
	List<SimpleUser> users;
	/**
	 * True from a fling or touch scroll until the list goes idle; handed to each ImageUtils load
	 * in getView.
	 */
	private boolean scrolling = false;

	/**
	 * Fixed at construction: when true every row gets a click listener and the game logo icons
	 * stay hidden; when false rows get no listener and the logos show.
	 */
	private boolean clickable;

	public GameCirclePersonListAdapter(List<SimpleUser> users, Context context, boolean clickable) {
		this.users = users;
		this.context = context;
		this.clickable = clickable;
	}

	@Override
	public int getCount() {

		return users.size();
	}

	@Override
	public Object getItem(int position) {

		return users.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameCirclePersonViewHolder holder;
		// A new row is inflated and its views cached in a holder kept as the tag; a recycled row
		// reuses that holder, so every view below must be set again on each call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_game_circle_person, null);
			holder = new GameCirclePersonViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avator);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.signView = (TextView) convertView.findViewById(R.id.tv_user_sign);
			holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
			holder.speakIcon = (ImageView) convertView.findViewById(R.id.iv_speak);
			holder.micIcon = (ImageView) convertView.findViewById(R.id.iv_mic);
			holder.adminIcon = (ImageView) convertView.findViewById(R.id.iv_admin);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			convertView.setTag(holder);
		} else {
			holder = (GameCirclePersonViewHolder) convertView.getTag();
		}

		SimpleUser user = users.get(position);

		ImageUtils.with(context).loadListCirCleImage(user.getPhoto(), parent, holder.avatarView,
				R.drawable.default_avatar, scrolling);

		// Only the string "0" selects the girl icon; any other value, null included, falls to the
		// boy icon.
		if ("0".equals(user.getSex())) {
			Drawable drawable = convertView.getResources().getDrawable(R.drawable.android__girl);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; without this the icon would have empty bounds.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.nameView.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = convertView.getResources().getDrawable(R.drawable.android__boy);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.nameView.setCompoundDrawables(drawable, null, null, null);
		}
		holder.nameView.setText(user.getNickname());
		holder.levelView.setText(user.getElevel() + user.getLevel());
		// Province and city are joined with no separator, e.g. "A" and "B" give "AB"; if both are
		// empty the line shows an empty string.
		String sign = "";
		if (!TextUtils.isEmpty(user.getProvince())) {
			sign = sign + user.getProvince();
		}
		if (!TextUtils.isEmpty(user.getCity())) {
			sign = sign + user.getCity();
		}
		holder.signView.setText(sign);
		// All three icons are hidden first because the row may be recycled; a user with one game
		// would otherwise keep the second and third logos of the row's previous user.
		holder.speakIcon.setVisibility(View.GONE);
		holder.micIcon.setVisibility(View.GONE);
		holder.adminIcon.setVisibility(View.GONE);
		List<InstalledPkgs> games = user.getGames();
		if (games != null && games.size() > 0) {
			// Only the first three games are used and the index picks the icon: 0 fills speakIcon,
			// 1 micIcon, 2 adminIcon. With five games, games 3 and 4 are skipped.
			for (int i = 0; i < games.size() && i < 3; i++) {
				InstalledPkgs game = games.get(i);
				switch (i) {
				case 0:
					// The logo is still loaded below even when the icon stays hidden because
					// clickable is true.
					if (clickable) {
						holder.speakIcon.setVisibility(View.GONE);
					} else {
						holder.speakIcon.setVisibility(View.VISIBLE);
					}
					ImageUtils.with(context).loadListImage(game.getLogoUrl(), holder.speakIcon, parent,
							R.drawable.default_logo, 0, true, scrolling, 360f / 72);
					break;
				case 1:
					if (clickable) {
						holder.micIcon.setVisibility(View.GONE);
					} else {
						holder.micIcon.setVisibility(View.VISIBLE);
					}
					ImageUtils.with(context).loadListImage(game.getLogoUrl(), holder.micIcon, parent,
							R.drawable.default_logo, 0, true, scrolling, 360f / 72);
					break;
				case 2:
					if (clickable) {
						holder.adminIcon.setVisibility(View.GONE);
					} else {
						holder.adminIcon.setVisibility(View.VISIBLE);
					}
					ImageUtils.with(context).loadListImage(game.getLogoUrl(), holder.adminIcon, parent,
							R.drawable.default_logo, 0, true, scrolling, 360f / 72);
					break;
				}
			}
		}
		if (clickable) {
			// A new listener carrying this row's position is made on each bind, so a recycled row
			// never keeps a stale position.
			convertView.setOnClickListener(new GameCirclePersonClickListener(this, position));
		}

		// A single row gets the single background; otherwise the first row gets the top one, the
		// last row the bottom one, and the rest the middle one. With three users: 0 top, 1 middle,
		// 2 bottom.
		if (users.size() == 1) {
			holder.rootLayout.setBackgroundResource(R.drawable.list_item_single_bg);
		} else if (position == 0) {
			holder.rootLayout.setBackgroundResource(R.drawable.list_item_up_bg);
		} else if (position == users.size() - 1) {
			holder.rootLayout.setBackgroundResource(R.drawable.list_item_down_bg);
		} else {
			holder.rootLayout.setBackgroundResource(R.drawable.list_item_middle_bg);
		}

		return convertView;
	}

	/**
	 * When the list goes idle, the flag is cleared and notifyDataSetChanged rebinds the visible
	 * rows, so their images load again with scrolling false.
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
