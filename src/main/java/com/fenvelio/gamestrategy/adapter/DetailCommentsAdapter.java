/*
 * Displays replies in a list: every getView call inflates a fresh row, fills the avatar, nickname,
 * time and content from the Comment at that position, and keeps the floor label hidden.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.Comment;
import com.fenvelio.gamestrategy.util.DateUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class DetailCommentsAdapter extends BaseAdapter {
    private List<Comment> comments;
    private Context context;

    public DetailCommentsAdapter(List<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int index) {
        return comments.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = comments.get(position);
        // convertView is never reused, so each call costs an inflate and five lookups, and no
        // state can carry over between rows.
        View view = View.inflate(context, R.layout.circle_detail_comment_item, null);
        ImageView avatarView = (ImageView) view.findViewById(R.id.iv_group_detail_item_avatar);
        TextView nicknameView = (TextView) view.findViewById(R.id.tv_group_detail_item_nickname);
        TextView timeView = (TextView) view.findViewById(R.id.tv_group_detail_item_time);
        TextView contentView = (TextView) view.findViewById(R.id.tv_group_detail_item_content);
        TextView floorView = (TextView) view.findViewById(R.id.tv_group_detail_item_floor);
        // Hidden before binding, so the floor text set below stays invisible.
        floorView.setVisibility(View.GONE);
        // Always passes false as the scrolling flag, since this adapter does not track scroll
        // state.
        ImageUtils.with(context).loadListCirCleImage(comment.getPhoto(),parent,
        		avatarView, R.drawable.default_group_icon,false);
        nicknameView.setText(comment.getNickname());
        timeView.setText(DateUtil.formatConversationDate(comment.getCreatetime() * 1000));
        floorView.setText(comment.getFloor() + "楼");
        contentView.setText(comment.getContent());
        return view;
    }

}
