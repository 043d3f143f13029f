/*
 * Holds the avatar, name, container and checkbox views of one row in the add-member list, together
 * with its owning FloatAddGroupMembersListAdapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 添加群成员的数据类
 */
class AddGroupMemberViewHolder {
    
    final FloatAddGroupMembersListAdapter adapter;
    
    ImageView avatar;
    TextView nameView;
    public LinearLayout container;
    public CheckBox checkBox;

    AddGroupMemberViewHolder(FloatAddGroupMembersListAdapter adapter) {
	this.adapter = adapter;
    }
}
