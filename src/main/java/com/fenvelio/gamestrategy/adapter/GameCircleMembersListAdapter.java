/*
 * Shows a mixed list of posts, cover banners and linked-game rows, chosen per item by
 * getItemViewType from the item's type field. getView inflates a layout and holder only when there
 * is no recycled view, then bindItemView fills whichever holder the view type implies. Every
 * clickable view shares one external listener and carries its SimpleActivityInfo as a tag so the
 * listener can tell which item was tapped. isScrolling feeds image loads, but it changes only if a
 * caller registers this adapter as a scroll listener.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.util.DateUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 圈子成员适配器
 */
public class GameCircleMembersListAdapter extends BaseAdapter implements OnScrollListener {

	public GameCircleMembersListAdapter(List<SimpleActivityInfo> postLists, Context context, OnClickListener clickListener) {
		super();
		this.activities = postLists;
		this.context = context;
		this.clickListener = clickListener;
	}

	private List<SimpleActivityInfo> activities;
	private Context context;
	private OnClickListener clickListener;
	/**
	 * These are the view-type ids the list uses to pool recycled views. Any id returned must stay
	 * below getViewTypeCount.
	 */
	private final int TYPE_POST = 0;
	private final int TYPE_COVER = 1;
	private final int TYPE_GROUP = 2;
	private final int TYPE_HEADER = 3;
	private boolean isScrolling = false;

	public int getCount() {
		return activities == null ? 0 : activities.size();
	}

	public Object getItem(int position) {
		return activities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		// Three pools match the three ids getItemViewType can return: post, cover and group.
		return 3;
	}

	public int getItemViewType(int position) {
		int type;
		// Type -1 is a post and 1 a linked game. Type 2 and every other value fall back to a
		// cover; for example, type 3 shows a cover with the post_manager2 icon.
		switch (activities.get(position).getType()) {
		case -1:
			type = TYPE_POST;
			break;
		case 1:
			type = TYPE_GROUP;
			break;
		case 2:
			type = TYPE_COVER;
			break;
		default:
			type = TYPE_COVER;
			break;
		}
		return type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SimpleActivityInfo activity = activities.get(position);
		int type = getItemViewType(position);
		// A recycled view comes from the pool of the same view type, so the holder cast in
		// bindItemView matches the layout.
		if (convertView == null) {
			view = createItemView(activity, type);
		} else {
			view = convertView;
		}
		bindItemView(view, activity, type, parent, position);
		return view;
	}

	/**
	 * 创建item对象并绑定holder
	 */
	private View createItemView(SimpleActivityInfo activity, int type) {
		// Stays null only for a type outside 0 to 2, which getItemViewType never returns.
		View view = null;
		switch (type) {
		case TYPE_POST: // 帖子
			view = LayoutInflater.from(context).inflate(R.layout.game_circle_members_detail, null);
			GameCircleMembersDetailHolder detailHolder = new GameCircleMembersDetailHolder(this);
			detailHolder.avatarView = (ImageView) view.findViewById(R.id.iv_user_icon);
			detailHolder.nameView = (TextView) view.findViewById(R.id.tv_user_name);
			detailHolder.timeView = (TextView) view.findViewById(R.id.tv_group_user);
			detailHolder.contentView = (TextView) view.findViewById(R.id.iv_leve);
			detailHolder.replyView = (TextView) view.findViewById(R.id.tv_time);
			detailHolder.imageView = (ImageView) view.findViewById(R.id.iv_poster_map);
			detailHolder.titleView = (TextView) view.findViewById(R.id.delete_icon_iv);
			detailHolder.likeView = (TextView) view.findViewById(R.id.iv_func_like);
			detailHolder.shareView = (TextView) view.findViewById(R.id.iv_func_share);
			detailHolder.commentView = (TextView) view.findViewById(R.id.iv_func_comment);
			detailHolder.reportView = (TextView) view.findViewById(R.id.iv_func_report);
			view.setTag(detailHolder);
			break;
		case TYPE_COVER: // 封面
			GameCircleMembersViewHolder coverHolder = new GameCircleMembersViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.game_circle_members_item, null);
			coverHolder.avatarView = (ImageView) view.findViewById(R.id.iv_item_icon);
			coverHolder.roleIconView = (ImageView) view.findViewById(R.id.member_ad_packs_iv);
			coverHolder.nameView = (TextView) view.findViewById(R.id.member_ad_tv);
			view.setTag(coverHolder);
			break;
		case TYPE_GROUP: // 关联游戏
			GameCircleMembersItemHolder holder2 = new GameCircleMembersItemHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_list_app_02, null);
			holder2.avatarView = (ImageView)view.findViewById(R.id.app_icon_iv);
			holder2.nameView = (TextView)view.findViewById(R.id.app_name_tv);
			holder2.timeView = (TextView)view.findViewById(R.id.app_desc_tv);
			holder2.badgeView = (ImageView)view.findViewById(R.id.iv_tag);
			holder2.ratingBar = (RatingBar)view.findViewById(R.id.rb_player_grade);
			holder2.contentView = (TextView)view.findViewById(R.id.instanll_tv);
			holder2.actionButton = (Button)view.findViewById(R.id.instanll_btn);
			view.setTag(holder2);
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * 数据和view进行绑定
	 */
	private void bindItemView(View view, SimpleActivityInfo activity, int type, ViewGroup parent, int position) {
		switch (type) {
		case TYPE_POST:
			GameCircleMembersDetailHolder detailHolder = (GameCircleMembersDetailHolder) view.getTag();
			ImageUtils.with(context).loadCirCleImage(activity.getPhoto(), detailHolder.avatarView,
					R.drawable.gamestrategy_sample_profile_default);
			detailHolder.avatarView.setOnClickListener(clickListener);
			// The clicked view's tag is how the shared listener learns which item was tapped.
			detailHolder.avatarView.setTag(activity);
			detailHolder.nameView.setText(activity.getNickname());
			detailHolder.timeView.setText(activity.getElevel() + "." + activity.getLevel());
			detailHolder.contentView.setText(DateUtil.formatConversationDate(activity.getCreatetime() * 1000));
			detailHolder.replyView.setText(activity.getContent());
			// The image view is hidden again when there is no image, so a recycled row does not
			// keep showing an earlier post's picture.
			if(TextUtils.isEmpty(activity.getImg())){
				detailHolder.imageView.setVisibility(View.GONE);
			} else {
				//显示图片
				int screenWidth = MobileDeviceUtil.getInstance(context).getScreenWidth();
				// The width is taken as a double so the division is not integer division. The
				// image fills the screen width keeping its aspect: for example, a screen 1080 px
				// wide and a 540×300 image give a ratio of 2.0 and a height of 600.
				double ratio = screenWidth / Double.valueOf(activity.getWidth());
				int screenHeight = (int)(ratio * activity.getHeight());
				LayoutParams params2 = new LayoutParams(screenWidth, screenHeight);
				detailHolder.imageView.setLayoutParams(params2);
				ImageUtils.with(context).loadListImage(
						activity.getImg(),
						detailHolder.imageView,
						parent,
						R.drawable.iknow_img_default,
						0, true, isScrolling, 0);
				detailHolder.imageView.setVisibility(View.VISIBLE);
			}
			detailHolder.commentView.setText("评论 " + activity.getCommenttotal());
			
			detailHolder.likeView.setOnClickListener(clickListener);
			detailHolder.shareView.setOnClickListener(clickListener);
			detailHolder.commentView.setOnClickListener(clickListener);
			detailHolder.reportView
			.setOnClickListener(clickListener);

			detailHolder.likeView.setTag(activity);
			detailHolder.shareView.setTag(activity);
			// The share view also carries the row position under a separate tag key, beside the
			// item.
			detailHolder.shareView.setTag(R.id.tag_index, position);
			detailHolder.commentView.setTag(activity);
			detailHolder.reportView.setTag(activity);
			// The liked state is read from a local preference keyed by "likeCircle" plus the
			// target id, and it only chooses the icon; both branches set the same text.
			boolean isLike = PreferenceUtils.getBooleanValue("likeCircle"+ activity.getTargetid(), false);
			if (isLike) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.post_right_yizan_one);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				detailHolder.likeView.setCompoundDrawables(drawable, null,null, null);
				detailHolder.likeView.setText(context.getString(R.string.like) + activity.getLiketotal());
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.post_right_zan_one);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				detailHolder.likeView.setCompoundDrawables(drawable, null,null, null);
				detailHolder.likeView.setText(context.getString(R.string.like) + activity.getLiketotal());
			}
			
			// The extra action view appears only when the stored "userId" equals the post's id.
			// Otherwise it is hidden so a recycled row does not show it.
			if(PreferenceUtils.getStringValue("userId", "").equals(activity.getId())){
				detailHolder.titleView.setVisibility(View.VISIBLE);
				detailHolder.titleView.setOnClickListener(clickListener);
				detailHolder.titleView.setTag(activity);
			} else {
				detailHolder.titleView.setVisibility(View.GONE);
			}
			
			break;
		case TYPE_COVER:
			GameCircleMembersViewHolder coverHolder = (GameCircleMembersViewHolder) view.getTag();
			int screenWidth = MobileDeviceUtil.getInstance(context).getScreenWidth();
			// The banner is 5/18 of the screen width, dividing first: 1080 / 18 = 60 and 60 × 5 =
			// 300, while 1000 / 18 truncates to 55, giving 275.
			int screenHeight = screenWidth / 18 * 5;
			LayoutParams params = new LayoutParams(screenWidth, screenHeight);
			coverHolder.avatarView.setLayoutParams(params);
			// Cover images always load with scrolling false and a placeholder of 0, unlike the
			// other rows.
			ImageUtils.with(context).loadListImage(activity.getPostcoverimg(), coverHolder.avatarView, parent, 0, 0, true, false, 0);
			coverHolder.nameView.setText(activity.getTitle());
			// Only types 2, 3 and 4 set a role icon. Any other type clears the icon left by an
			// earlier bind.
			switch(activity.getType()){
				case 2:coverHolder.roleIconView.setImageResource(R.drawable.post_manager0);break;
				case 3:coverHolder.roleIconView.setImageResource(R.drawable.post_manager2);break;
				case 4:coverHolder.roleIconView.setImageResource(R.drawable.post_manager1);break;
				default:coverHolder.roleIconView.setImageDrawable(null);break;
			}
			break;
		case TYPE_GROUP:
			GameCircleMembersItemHolder itemHolder = (GameCircleMembersItemHolder) view.getTag();
			ImageUtils.with(context).loadListImage(activity.getLogourl(), itemHolder.avatarView,
					parent,
					R.drawable.iknow_sample_profile,
					0, true, isScrolling, 5);
			itemHolder.nameView.setText(activity.getName());
			itemHolder.timeView.setText(activity.getTitle());
			ImageUtils.with(context).loadListImage(activity.getCoverimg(), itemHolder.badgeView,
					parent,
					R.drawable.iknow_img_default,
					0, true, isScrolling, 0);
			// The install count is shown as plain text before the suffix.
			itemHolder.contentView.setText(activity.getDownnum() + "人已安装");
			itemHolder.actionButton.setOnClickListener(clickListener);
			itemHolder.actionButton.setTag(activity);
			
			// Stars are truncated to a whole number, so 4.5 shows as 4. A null value throws.
			itemHolder.ratingBar.setRating(activity.getStars().intValue());
			break;
		default:
			break;
		}

	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Going idle rebinds visible rows so that images requested during scrolling load with
			// isScrolling false.
			isScrolling = false;
			// 刷新可见项
			notifyDataSetChanged();
			break;
		// 正在滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			break;
		// 手指抛动时,即手指离开屏幕时
		case OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;
		}
	}

}
