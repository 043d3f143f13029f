/*
 * Feeds a voice group's member grid with one cell per member, followed by trailing action cells.
 * There are two action cells (add and remove) when showControls is set, and one otherwise.
 * bindMemberView picks each cell's role by comparing its position with getCount, wires a listener
 * object for that role, and records every member other than the current user in checkedUsers. The
 * removable flag switches on delete badges for member cells; exitEditMode clears it and redraws. A
 * touch listener is placed on the anchor view at construction.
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
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.window.im.FloatGroupVoiceView;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;

public class GroupVoiceMemberAdapter extends BaseAdapter {
	
	Context context;
	List<SimpleUser> members;
	boolean manageable;
	
	private boolean showControls;
	private FloatGroupVoiceView voiceView;
	String groupId;
	/**
	 * Maps member id to true for every bound member except the current user. Entries are added as
	 * cells are bound and are never removed here.
	 */
	HashMap<String, Boolean> checkedUsers = new HashMap<String, Boolean>();
	/**
	 * Edit mode flag. When true, member cells show a delete badge, and in control mode the action
	 * cells become invisible while keeping their space.
	 */
	boolean removable;
	
	public GroupVoiceMemberAdapter(FloatGroupVoiceView voiceView, 
			Context context,List<SimpleUser> members,boolean showControls,
			String groupId, boolean manageable, View anchor){
		this.context = context;
		this.voiceView = voiceView;
		this.members = members;
		this.showControls = showControls;
		this.groupId = groupId;
		this.manageable = manageable;
		
		anchor.setOnTouchListener(new MemberTouchListener(this));
	}
	
	private void bindMemberView(VoiceMemberViewHolder holder, int position, ViewGroup parent) {
		holder.unreadLabel.setVisibility(View.GONE);
		if(showControls){
			// With controls, the last two positions are action cells. For example, 3 members give
			// a count of 5, so positions 0 to 2 are members, 3 is add and 4 is remove.
			if(position < (getCount()-2)){
				final SimpleUser member = members.get(position);
				// The current user, matched against the saved "userId" preference, never gets a
				// delete badge and is not put into checkedUsers.
				if(!PreferenceUtils.getStringValue("userId", "").equals(member.getId())){
					checkedUsers.put(member.getId(), true);
					if(removable){
						holder.deleteBadge.setVisibility(View.VISIBLE);
						holder.deleteBadge.setOnClickListener(new MemberClickListener(this,member,position));
					}else{
						holder.deleteBadge.setVisibility(View.GONE);
					}
				}else{
					holder.deleteBadge.setVisibility(View.GONE);
				}
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(member.getNickname());
				holder.avatarImage.setVisibility(View.VISIBLE);
				ImageUtils.with(context).loadCirCleImage(member.getPhoto(), holder.avatarImage, R.drawable.default_user);
				holder.avatarImage.setOnClickListener(new VoiceMemberAvatarClickListener(this,member));
			}else if(position == (getCount()-2))//添加
			{
				holder.deleteBadge.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.INVISIBLE);
				if(removable){
					holder.avatarImage.setVisibility(View.INVISIBLE);
				}else{
					holder.avatarImage.setVisibility(View.VISIBLE);
				}
				ImageUtils.with(context).loadCirCleImage("", holder.avatarImage, R.drawable.window_groupchat_add_btn);
				holder.avatarImage.setOnClickListener(new VoiceAddMemberClickListener(this));
			}else
			{
				holder.deleteBadge.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.INVISIBLE);
				if(removable){
					holder.avatarImage.setVisibility(View.INVISIBLE);
				}else{
					holder.avatarImage.setVisibility(View.VISIBLE);
				}
				ImageUtils.with(context).loadCirCleImage("", holder.avatarImage, R.drawable.window_groupchat_delete_btn);
				holder.avatarImage.setOnClickListener(new RemoveMemberClickListener(this));
			}
		}else{
			// Without controls, only the final position is an action cell. It shows the add icon,
			// but its click is handled by ExitEditClickListener.
			if(position < (getCount()-1)){
				final SimpleUser member = members.get(position);
				if(!PreferenceUtils.getStringValue("userId", "").equals(member.getId())){
					checkedUsers.put(member.getId(), true);
				}
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(member.getNickname());
				ImageUtils.with(context).loadCirCleImage(member.getPhoto(), holder.avatarImage, R.drawable.default_user);
				holder.avatarImage.setOnClickListener(new VoiceMemberItemClickListener(this,member));
			}else if(position == (getCount()-1))
			{
				holder.nameText.setVisibility(View.INVISIBLE);
				ImageUtils.with(context).loadCirCleImage("", holder.avatarImage, R.drawable.window_groupchat_add_btn);
				holder.avatarImage.setOnClickListener(new ExitEditClickListener(this));
			}
		}
	}

	/**
	 * Clears edit mode and redraws, so every delete badge is hidden when the cells are bound
	 * again.
	 */
	public void exitEditMode() {
		removable = false;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null or empty member list yields no cells at all, not even the action cells.
		if(members == null || members.size() <= 0)
			return 0;
		return showControls ? (members.size()+2) : (members.size()+1);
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
		VoiceMemberViewHolder holder = null;
        // Views are recycled through their tag; bindMemberView then resets visibility and
        // listeners for the cell's current role.
        if (convertView == null) {
        	holder = new VoiceMemberViewHolder(this);
        	convertView =  View.inflate(context, R.layout.chat_group_member_item, null);
        	holder.nameText = (TextView)convertView.findViewById(R.id.name);
     	    holder.avatarImage = (ImageView) convertView.findViewById(R.id.img);
     	    holder.deleteBadge = (ImageView)convertView.findViewById(R.id.badge_delete);
     	    holder.unreadLabel = (Button)convertView.findViewById(R.id.unreadLabel);
     	    
     	    convertView.setTag(holder);
        } else {
        	holder = (VoiceMemberViewHolder) convertView.getTag();
        }
        bindMemberView(holder, position, parent);
        return convertView;
    }

}
