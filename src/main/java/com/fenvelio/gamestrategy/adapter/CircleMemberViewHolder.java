/*
 * Holds the avatar, icon, name, three sub-text and four text views of one circle-member row, plus
 * its owning FloatCircleMembersListAdapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CircleMemberViewHolder {

    final FloatCircleMembersListAdapter adapter;

    ImageView avatar;
    ImageView icon;
    TextView nameView;
    TextView subView1;
    TextView subView2;
    TextView subView3;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;

    CircleMemberViewHolder(FloatCircleMembersListAdapter adapter) {
	this.adapter = adapter;
    }
}
