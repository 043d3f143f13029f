/*
 * Shows GameVideo items in a grid: each cell, built from item_course_layout and cached in a
 * VideoGridViewHolder tag, gets a cover loaded with default_video passed to the loader, the title,
 * and a VideoGridClickListener for that video. Scroll state is tracked for image loading, with a
 * full rebind when scrolling stops.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.GameVideo;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter implements
	AbsListView.OnScrollListener {

    private List<GameVideo> videos;

    Context context;

    /**
     * Set on touch scroll or fling and cleared on idle; read each time a cover is loaded.
     */
    private boolean isScrolling = false;

    public VideoGridAdapter(List<GameVideo> videos, Context context) {
	this.videos = videos;
	this.context = context;
    }

    @Override
    public int getCount() {
	return videos.size();
    }

    @Override
    public Object getItem(int position) {
	return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	VideoGridViewHolder videoGridViewHolder;
	if (convertView == null) {
	    convertView = View.inflate(context, R.layout.item_course_layout,
		    null);
	    videoGridViewHolder = new VideoGridViewHolder(this);
	    videoGridViewHolder.coverView = (ImageView) convertView
		    .findViewById(R.id.video_item_img);

	    videoGridViewHolder.titleView = (TextView) convertView
		    .findViewById(R.id.video_item_txt);
	    convertView.setTag(videoGridViewHolder);
	} else {
	    videoGridViewHolder = (VideoGridViewHolder) convertView.getTag();
	}

	final GameVideo video = videos.get(position);

	ImageUtils.with(context).loadListImage(video.getCoverImg(),
		videoGridViewHolder.coverView, parent, R.drawable.default_video, 0,
		true, isScrolling, 0);

	videoGridViewHolder.titleView.setText(video.getTitle());

	// A new listener is attached on each bind, so a recycled cell opens the video now at its
	// position.
	convertView.setOnClickListener(new VideoGridClickListener(this, video));

	return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	// When scrolling stops, the flag is cleared and every visible cell is rebound, reloading
	// covers with isScrolling false.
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
