/*
 * Feeds a list with one post followed by its replies. Each Comments entry of type 1 is drawn with
 * the post layout from its getAncient data, and each entry of type 2 with the reply layout from
 * its getComment data. getView picks the view type and calls createView to build a row and its
 * holder tag only when no recycled row is offered; it then always rewrites every field in
 * bindView. The caller's single click listener is attached to the avatar, like, comment, share,
 * more and delete views, and the post or entry is put in the view tags so that listener can tell
 * what was tapped. The adapter also acts as the list's scroll listener, and the isScrolling flag
 * it keeps is passed to reply avatar loading.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.Comment;
import com.fenvelio.gamestrategy.bean.group.Comments;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.util.DateUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 圈子详情adapter
 */
public class CommentsAdapter extends BaseAdapter implements OnScrollListener{
    /**
     * Rows in display order, held by reference rather than copied, so changes the caller makes to
     * the list show up on the next notifyDataSetChanged.
     */
    private List<Comments> comments;
    private Context context;
    /**
     * When true, reply rows show their floor label and index 0 is taken to be the post, so reply
     * corner backgrounds start at index 1; when false they start at index 0.
     */
    private boolean showFloor;
    /**
     * One listener shared by every clickable view; it receives the tapped view and can read the
     * tag that bindView put on it.
     */
    private View.OnClickListener clickListener;

    public CommentsAdapter(List<Comments> comments, Context context, View.OnClickListener clickListener, boolean showFloor) {
        this.comments = comments;
        this.context = context;
        this.clickListener = clickListener;
        this.showFloor = showFloor;
    }

    /**
     * Maps the entry's type code to a row layout: 1 becomes viewTypeHeader (0), 2 becomes
     * viewTypeItem (1), and any other code falls back to BaseAdapter's default of 0, so it is
     * handled like a post row.
     */
    @Override
    public int getItemViewType(int position) {
        // 2个view类型
        int viewType;
        switch(comments.get(position).getType()) {
        case 1:
            viewType = viewTypeHeader;
            break;
        case 2:
            viewType = viewTypeItem;
            break;
        default:
            viewType = super.getItemViewType(position);
            break;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return; the list keeps one
        // recycle pool per type, so returned types have to stay in the range 0 to 1.
        return 2;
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

    /**
     * Type codes returned by getItemViewType and switched on in createView and bindView; they must
     * stay below getViewTypeCount.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    private final int viewTypeOther = 2;

    /**
     * The list only hands back a recycled row that was made for the same view type, so the holder
     * in its tag matches the cast in bindView; new rows are built first, and both paths then go
     * through bindView.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view;
        Comments item = comments.get(index);
        int viewType = getItemViewType(index);
        if (convertView == null) {
            view = createView(item, viewType);
        } else {
            view = convertView;
        }
        bindView(view, item, index, viewType, parent);
        return view;
    }

    /**
     * 创建要显示的View
     * @param item 要显示的内容
     * @param viewType view类型
     * @return 要显示的View
     */
    private View createView(Comments item, int viewType) {
        // Inflates the layout for the view type and caches its child views in a holder set as the
        // view's tag, so later binds skip findViewById; only types 0 and 1 build a view.
        View view = null;
        switch (viewType) {
        case viewTypeHeader:
            // Inflated with no parent, so the list attaches it later.
            view = LayoutInflater.from(context).inflate(
                    R.layout.circle_detail_header, null);
            TopCommentHolder holder = new TopCommentHolder(this);
            holder.avatarView = (ImageView) view
                    .findViewById(R.id.iv_group_detail_avatar);
            holder.nicknameView = (TextView) view
                    .findViewById(R.id.tv_group_detail_nickname);
            holder.levelView = (TextView) view.findViewById(R.id.tv_grade);
            holder.contentView = (TextView) view
                    .findViewById(R.id.tv_group_detail_content);
            holder.imageView = (ImageView) view
                    .findViewById(R.id.iv_group_detail_image);
            holder.timeView = (TextView) view
                    .findViewById(R.id.tv_group_detail_time);
            holder.likeView = (TextView) view
                    .findViewById(R.id.tv_group_detail_like);
            holder.deleteView = (TextView) view
                    .findViewById(R.id.tv_group_detail_delete);
            holder.commentView = (TextView) view
                    .findViewById(R.id.tv_group_detail_comment);
            holder.shareView = (TextView) view
                    .findViewById(R.id.tv_group_detail_share);
            holder.moreView = (TextView) view.findViewById(R.id.tv_group_detail_more);
            view.setTag(holder);
            break;
        case viewTypeItem:
            view = View.inflate(context, R.layout.circle_detail_item, null);
            CommentItemHolder itemHolder = new CommentItemHolder(this);
            itemHolder.avatarView = (ImageView) view
                    .findViewById(R.id.iv_group_detail_item_avatar);
            itemHolder.nicknameView = (TextView) view
                    .findViewById(R.id.tv_group_detail_item_nickname);
            itemHolder.timeView = (TextView) view
                    .findViewById(R.id.tv_group_detail_item_time);
            itemHolder.contentView = (TextView) view
                    .findViewById(R.id.tv_group_detail_item_content);
            itemHolder.floorView = (TextView) view
                    .findViewById(R.id.tv_group_detail_item_floor);
            itemHolder.container = (RelativeLayout) view.findViewById(R.id.container);
            view.setTag(itemHolder);
            break;
            default:
            	break;
        }

        return view;
    }

    /**
     * 绑定数据
     */
    private void bindView(View view, Comments item, int index, int viewType,
            ViewGroup parent) {
        // Rewrites every field of the row, including visibility, listeners and tags, because a
        // recycled row still carries the values of whatever entry it last showed.
        switch (viewType) {
        case viewTypeHeader:
            TopCommentHolder holder = (TopCommentHolder) view.getTag();
            SimpleActivityInfo sai = item.getAncient();
            ImageUtils.with(context).loadCirCleImage(sai.getPhoto(),
                    holder.avatarView, R.drawable.default_group_icon);
            holder.avatarView.setOnClickListener(clickListener);
            holder.nicknameView.setText(sai.getNickname());
            // Shows the two level fields joined by a dot, so elevel 3 and level 12 read as 3.12.
            holder.levelView.setText(sai.getElevel()+"."+sai.getLevel());
            holder.contentView.setText(sai.getContent());
            if (!TextUtils.isEmpty(sai.getImg())) {
                int width = MobileDeviceUtil.getInstance(context)
                        .getScreenWidth();
                // Scales the image to the full screen width and keeps its aspect ratio; for a 1080
                // wide screen and a 540 by 300 image the height is 1080 / 540 * 300 = 600.
                // Converting width to Double makes the division floating point, so the fraction is
                // not cut off before multiplying.
                int height = (int) (Double.valueOf(width)
                        / sai.getWidth() * sai.getHeight());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                holder.imageView.setLayoutParams(params);
                ImageUtils.with(context).loadImage(
                        sai.getImg(),
                        holder.imageView, R.drawable.loading, 0.0F);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setTag(sai);
            } else {
                // Hidden when there is no image URL, so a recycled row does not keep showing
                // another post's picture.
                holder.imageView.setVisibility(View.GONE);
            }
            
            holder.timeView.setText(DateUtil.formatConversationDate(sai
                    .getCreatetime() * 1000));
            // The liked state is read from a stored boolean keyed by "likeCircle" plus the target
            // id and defaults to not liked; both branches set the same count text and differ only
            // in the icon.
            if(PreferenceUtils.getBooleanValue("likeCircle"+sai.getTargetid(), false)){//已赞
            	Drawable like = context.getResources().getDrawable(R.drawable.li_btn_red_praise);
            	// setCompoundDrawables draws the drawable at its own bounds, so they are set to
            	// its minimum size first; without this the icon would have empty bounds and not
            	// appear.
            	like.setBounds(0,0,like.getMinimumWidth(),like.getMinimumHeight());
            	holder.likeView.setCompoundDrawables(like,null,null,null);
            	holder.likeView.setText(context.getString(R.string.praise)
                        + sai.getLiketotal());
            }else{
            	Drawable like = context.getResources().getDrawable(R.drawable.li_btn_praise);
            	like.setBounds(0,0,like.getMinimumWidth(),like.getMinimumHeight());
            	holder.likeView.setCompoundDrawables(like,null,null,null);
            	holder.likeView.setText(context.getString(R.string.praise)
                        + sai.getLiketotal());
            }
            
            holder.commentView.setText("评论 " + sai.getCommenttotal());
            
            holder.likeView.setOnClickListener(clickListener);
            holder.commentView.setOnClickListener(clickListener);
            holder.shareView.setOnClickListener(clickListener);
            holder.moreView.setOnClickListener(clickListener);
            // The like and more handlers get the post object from the view tag, while the delete
            // view gets the whole Comments entry.
            holder.likeView.setTag(sai);
            holder.moreView.setTag(sai);

            // The delete action is shown only when the saved userId string equals the post's id;
            // equals is called on the stored value, so a null getId() simply compares unequal.
            if (PreferenceUtils.getStringValue("userId", "").equals(sai.getId())) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(clickListener);
                holder.deleteView.setTag(item);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            break;
        case viewTypeItem:
            CommentItemHolder itemHolder = (CommentItemHolder) view.getTag();
            Comment comment = item.getComment();
            // isScrolling is passed to the image loader so reply avatars load according to the
            // current scroll state; onScrollStateChanged binds the rows again when scrolling
            // stops.
            ImageUtils.with(context).loadListCirCleImage(comment.getPhoto(),
            		parent,itemHolder.avatarView, R.drawable.default_group_icon,isScrolling);
            itemHolder.avatarView.setOnClickListener(clickListener);
            itemHolder.avatarView.setTag(comment);
            itemHolder.nicknameView.setText(comment.getNickname());
            itemHolder.timeView.setText(DateUtil.formatConversationDate(comment
                    .getCreatetime() * 1000));
            // The floor text is always set; showFloor below only decides whether it is visible.
            itemHolder.floorView.setText(comment.getFloor() + "楼");
            itemHolder.contentView.setText(comment.getContent());
                // Each branch sets both the top margin and the background because rows are
                // recycled. With showFloor, index 0 is the post, so a list size of 2 means a
                // single reply, which gets the full background. Otherwise index 1 gets the top
                // piece with a margin of 10, the last index the bottom piece and the rest the
                // middle piece; for 4 entries that is 1 up, 2 middle, 3 down.
                if (showFloor) {
                    itemHolder.floorView.setVisibility(View.VISIBLE);
                    if (comments.size() == 2) {
                    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
            			params.topMargin=10;
                        itemHolder.container.setLayoutParams(params);
                        itemHolder.container.setBackgroundResource(R.drawable.li_bg_full);
                    } else {
                        if (index == 1) {// 第一个
                        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
                			params.topMargin=10;
                            itemHolder.container.setLayoutParams(params);
                            itemHolder.container.setBackgroundResource(R.drawable.li_bg_up);
                        } else if (index == comments.size() - 1) {// 最后一个
                        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
                			params.topMargin=0;
                            itemHolder.container.setLayoutParams(params);
                            itemHolder.container.setBackgroundResource(R.drawable.li_bg_down);
                        } else {
                        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
                			params.topMargin=0;
                            itemHolder.container.setLayoutParams(params);
                            itemHolder.container.setBackgroundResource(R.drawable.li_bg_middle);
                        }
                    }
                } else {
                    // Without floor labels every entry is treated as a reply, so the same rule
                    // starts at index 0: a single entry gets the full background, and for 3
                    // entries index 0 is up, 1 middle and 2 down.
                    itemHolder.floorView.setVisibility(View.GONE);
                    if (comments.size() == 1) {
                    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
            			params.topMargin=10;
                        itemHolder.container.setLayoutParams(params);
                        itemHolder.container.setBackgroundResource(R.drawable.li_bg_full);
                    } else {
                        if (index == 0) {// 第一个
                        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
                			params.topMargin=10;
                            itemHolder.container.setLayoutParams(params);
                            itemHolder.container.setBackgroundResource(R.drawable.li_bg_up);
                        } else if (index == comments.size() - 1) {// 最后一个
                        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
                			params.topMargin=0;
                            itemHolder.container.setLayoutParams(params);
                            itemHolder.container.setBackgroundResource(R.drawable.li_bg_down);
                        } else {
                        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.container.getLayoutParams();
                			params.topMargin=0;
                            itemHolder.container.setLayoutParams(params);
                            itemHolder.container.setBackgroundResource(R.drawable.li_bg_middle);
                        }
                    }
                }
            break;
            default:
            	break;
        }

    }
    
    /**
     * True while the user drags or flings the list; bindView reads it for every reply row it
     * binds.
     */
    private boolean isScrolling = false;

	/**
	 * On reaching idle the flag is cleared and notifyDataSetChanged binds the visible rows again,
	 * so their reply avatars are requested with the flag false.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			isScrolling = false;
			// 刷新
			this.notifyDataSetChanged();
			break;
		// 拖动状态
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			break;
		// 飞滑状态
		case OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Scroll position changes are not used; only state changes matter.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
