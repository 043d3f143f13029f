/*
 * Shows a growing list of GameVideo items: getView inflates video_list_item only for new rows and
 * caches views in a VideoListViewHolder, then bindItem fills the title, a cover sized from screen
 * width, the play count and a like count whose icon depends on a stored preference. Like taps and
 * row clicks get listeners tied to the row position; likeVideo sends the like request through
 * LikeVideoTask, and addVideos appends more results.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.GameVideo;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    Activity activity;

    /**
     * getCount treats a null list as empty.
     */
    List<GameVideo> videos;

    public VideoListAdapter(Activity activity, List<GameVideo> videos) {
	this.activity = activity;
	this.videos = videos;
    }

    private void bindItem(VideoListViewHolder viewHolder, GameVideo video,
	    int position, ViewGroup parent) {
	viewHolder.titleView.setText(video.getTitle());

	int width = MobileDeviceUtil.getInstance(activity).getScreenWidth();

	// Cover height is width / 9 * 5 in integer math, close to a 9:5 box; dividing first drops the
	// remainder, so 1000 gives 111 * 5 = 555.
	RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT, width / 9 * 5);
	viewHolder.coverView.setLayoutParams(imgParam);

	ImageUtils.with(activity).loadListImage(video.getCoverImg(),
		viewHolder.coverView, parent, R.drawable.default_video, 0, true,
		false, 0);

	viewHolder.playTimesView.setText(video.getPlayTimes());

	// Liked state comes from the boolean preference "likeVideo" + id, e.g. key likeVideo42, with
	// false as the default.
	if (PreferenceUtils.getBooleanValue("likeVideo" + video.getId(), false)) {
	    Drawable picDrawable = activity.getResources().getDrawable(
		    R.drawable.has_like2);
	    // setCompoundDrawables draws nothing unless bounds are set, so each icon is sized to its
	    // minimum dimensions first.
	    picDrawable.setBounds(0, 0, picDrawable.getMinimumWidth(),
		    picDrawable.getMinimumHeight());
	    viewHolder.likeCountView.setCompoundDrawables(picDrawable, null,
		    null, null);
	    // Both branches write the same text; only the icon differs.
	    viewHolder.likeCountView.setText(activity
		    .getString(R.string.amount) + video.getLikes());
	} else {
	    Drawable picDrawable = activity.getResources().getDrawable(
		    R.drawable.no_like2);
	    picDrawable.setBounds(0, 0, picDrawable.getMinimumWidth(),
		    picDrawable.getMinimumHeight());
	    viewHolder.likeCountView.setCompoundDrawables(picDrawable, null,
		    null, null);
	    viewHolder.likeCountView.setText(activity
		    .getString(R.string.amount) + video.getLikes());
	}
	// The count text and the like button each get a listener for the same position.
	viewHolder.likeCountView.setOnClickListener(new VideoLikeClickListener(this, position));
	viewHolder.likeButton.setOnClickListener(new VideoLikeClickListener(this, position));
    }

    /**
     * The view is cast to TextView and handed to LikeVideoTask with the video; gid, id and type
     * are sent as strings and the other fields as empty strings.
     */
    final void likeVideo(GameVideo video, View textView) {
	TextView likeCountView = (TextView) textView;

	AsyncUtils.execute(new LikeVideoTask(this, activity,
		null, true, video.getGid() + "", "", "",
		video.getId() + "", "", video.getType() + "", "",
		"", "", LikeGameRequestTask.LIKE_VIDEO,
		likeCountView, video));
    }

    public void addVideos(List<GameVideo> videos) {
	// Null input is ignored; otherwise every item is appended to the existing list, followed by a
	// single refresh.
	if (videos != null) {
	    for (GameVideo video : videos) {
		this.videos.add(video);
	    }
	    notifyDataSetChanged();
	}
    }

    @Override
    public int getCount() {
	return (videos != null && videos.size() > 0) ? videos.size() : 0;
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
	VideoListViewHolder viewHolder;
	if (convertView == null) {
	    viewHolder = new VideoListViewHolder(this);
	    convertView = View
		    .inflate(activity, R.layout.video_list_item, null);
	    viewHolder.titleView = (TextView) convertView
		    .findViewById(R.id.zan_1);
	    viewHolder.playTimesView = (TextView) convertView
		    .findViewById(R.id.view_times);
	    viewHolder.likeCountView = (TextView) convertView
		    .findViewById(R.id.group_zan_txt);
	    viewHolder.likeButton = (TextView) convertView
		    .findViewById(R.id.group_forward_txt);
	    viewHolder.coverView = (ImageView) convertView
		    .findViewById(R.id.video_item_img);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (VideoListViewHolder) convertView.getTag();
	}

	final GameVideo video = videos.get(position);
	bindItem(viewHolder, video, position, parent);
	// The row click listener is replaced on each bind so it matches the current position.
	convertView.setOnClickListener(new VideoItemClickListener(this, position));
	return convertView;
    }
}
