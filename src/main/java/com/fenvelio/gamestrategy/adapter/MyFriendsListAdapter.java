/*
 * Lists friends with a round avatar, nickname, level text and an add button, plus an optional
 * whole-row click. It listens to scroll state and passes the scrolling flag to the avatar loader.
 * When the list stops, it calls notifyDataSetChanged so visible rows rebind with the flag cleared.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class MyFriendsListAdapter extends BaseAdapter implements OnScrollListener{
	List<SimpleUser> friends;
	Context context;
	private boolean scrolling = false;
	/**
	 * Fixed at construction. When false, no row listener is set, and because every row shares the
	 * flag, a recycled row never carries one.
	 */
	private boolean clickable;
	public MyFriendsListAdapter(List<SimpleUser> friends, Context context, boolean clickable){
		this.friends = friends;
		this.context = context;
		this.clickable = clickable;
	}
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int i) {
		return friends.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup container) {
		FriendViewHolder holder = null;
		if(view == null){
			view = View.inflate(context, R.layout.friends_list_item, null);
			holder = new FriendViewHolder(this);
			holder.avatarView = (ImageView) view.findViewById(R.id.person_head_iv);
			holder.nicknameText = (TextView) view.findViewById(R.id.person_name_tv);
			holder.container = (LinearLayout) view.findViewById(R.id.friends_container);
			holder.levelText = (TextView) view.findViewById(R.id.my_profile_logout_text_layout);
			holder.addText = (TextView) view.findViewById(R.id.friend_textview_add);
			view.setTag(holder);
		}else{
			holder = (FriendViewHolder) view.getTag();
		}
		SimpleUser simpleUser = friends.get(i);
		ImageUtils.with(context).loadListCirCleImage(simpleUser.getPhoto(), container, holder.avatarView, 
				R.drawable.icon_user_default, scrolling);
		holder.nicknameText.setText(simpleUser.getNickname());
		// The level text joins two values with a dot: elevel 3 and level 12 show "3.12".
		holder.levelText.setText(simpleUser.getElevel() + "." + simpleUser.getLevel());
		// The add button is made visible and given a listener for this friend on every bind.
		holder.addText.setVisibility(View.VISIBLE);
		holder.addText.setOnClickListener(new FriendClickListener(MyFriendsListAdapter.this, simpleUser));
		if(clickable){
			view.setOnClickListener(new FriendItemClickListener(MyFriendsListAdapter.this, i));
		}
		// A single row and the last row use the bottom background, and all others use middle.
		// There is no top variant, so 3 friends give middle, middle, bottom.
		if(friends.size() == 1){
			holder.container.setBackgroundResource(R.drawable.information_bg_bottom);
		}else{
			if(i == friends.size() - 1){
				holder.container.setBackgroundResource(R.drawable.information_bg_bottom);
			}else{
				holder.container.setBackgroundResource(R.drawable.information_bg_middle);
			}
		}
		return view;
	}
	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {} 

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// Touch scroll and fling set the flag. Idle clears it and refreshes, so visible avatars
		// reload.
		switch(state){
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			notifyDataSetChanged();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		default: break;
		}
	}
}
