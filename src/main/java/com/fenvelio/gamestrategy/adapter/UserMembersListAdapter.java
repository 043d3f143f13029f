/*
 * Lists SimpleActivityInfo posts in a ListView: getView inflates item_member_list_layout only for
 * new rows and caches their views in a MembersViewHolder stored as the row tag, then fills time,
 * content, an optional full-width image and like and comment counts. As the list's scroll listener
 * it tracks whether the list is moving, passes that flag to the image loader and redraws all rows
 * when scrolling stops.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.util.DateUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.List;

public class UserMembersListAdapter extends BaseAdapter implements
	AbsListView.OnScrollListener {

    private List<SimpleActivityInfo> infos;
    private Context context;
    /**
     * True while the list is touch-scrolled or flung; read on every image load and reset when the
     * list goes idle.
     */
    private boolean isScrolling = false;

    private String groupName;
    private String groupIcon;
    private String groupId;

    public UserMembersListAdapter(List<SimpleActivityInfo> infos,
	    Context context, String groupName, String groupIcon, String groupId) {
	this.infos = infos;
	this.context = context;
	this.groupName = groupName;
	this.groupIcon = groupIcon;
	this.groupId = groupId;
    }

    @Override
    public int getCount() {
	return infos.size();
    }

    @Override
    public Object getItem(int position) {
	return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
	// Item ids are plain positions, so they shift when items are inserted or removed.
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	MembersViewHolder viewHolder;
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(
		    R.layout.item_member_list_layout, null);
	    viewHolder = new MembersViewHolder(this);

	    viewHolder.timeView = (TextView) convertView
		    .findViewById(R.id.group_mour_txt);

	    viewHolder.contentView = (TextView) convertView
		    .findViewById(R.id.group_content_txt);

	    viewHolder.imageView = (ImageView) convertView
		    .findViewById(R.id.group_item_img);

	    viewHolder.likeView = (TextView) convertView
		    .findViewById(R.id.group_zan_txt);

	    viewHolder.commentView = (TextView) convertView
		    .findViewById(R.id.group_comment_txt);

	    viewHolder.extraView1 = (TextView) convertView
		    .findViewById(R.id.group_forward_txt);

	    viewHolder.extraView2 = (TextView) convertView
		    .findViewById(R.id.group_send_txt);

	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (MembersViewHolder) convertView.getTag();
	}
	SimpleActivityInfo simpleActivityInfo = infos.get(position);
	// createtime is multiplied by 1000L, treating it as seconds and converting to milliseconds in
	// long arithmetic, e.g. 1500000000 becomes 1500000000000.
	viewHolder.timeView.setText(DateUtil.formatConversationDate(
		simpleActivityInfo.getCreatetime() * 1000L));

	viewHolder.contentView.setText(simpleActivityInfo
		.getContent());

	// Because rows are recycled, a row that once hid its image must be made visible again in the
	// else branch.
	if (TextUtils.isEmpty(simpleActivityInfo.getImg())) {
	    viewHolder.imageView.setVisibility(View.GONE);
	}else{
	    int width = MobileDeviceUtil.getInstance(context).getScreenWidth();

	    // Scales the image to screen width and keeps its aspect ratio: a 360x240 image on a
	    // 1080-pixel screen gives scale 3.0 and height 720.
	    double scale = Double.valueOf(width) / simpleActivityInfo.getWidth();

	    int height = (int) (scale * simpleActivityInfo.getHeight());
	    LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
		    width, height);
	    viewHolder.imageView.setLayoutParams(imgParam);

	    // The current isScrolling flag goes to the loader on every bind.
	    ImageUtils.with(context).loadListImage(
		    simpleActivityInfo.getImg(),viewHolder.imageView, parent, 0, 0,
		    true, isScrolling, 0);
	    viewHolder.imageView.setVisibility(View.VISIBLE);
	}

	// Counts follow fixed labels, e.g. a liketotal of 5 shows "赞 5".
	viewHolder.likeView.setText("赞 "
		+ simpleActivityInfo.getLiketotal());

	viewHolder.commentView.setText("评论 "
		+ simpleActivityInfo.getCommenttotal());

	return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	// Going idle clears the flag and calls notifyDataSetChanged so visible rows rebind with
	// isScrolling false; touch scroll and fling both set it.
	switch (scrollState) {
	case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
	    isScrolling = false;

	    notifyDataSetChanged();

	    break;

	case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 快速滚动
	    isScrolling = true;

	    break;

	case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
	    isScrolling = true;

	    break;
	}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {
    }

}
