/*
 * Lists player groups with an icon, name, member and post counts, a temperature bar and a join
 * button. Bar sizes are converted from dp once in the constructor, and each bind scales the bar's
 * width by the group's temperature. A new click listener holding the row's group is attached to
 * the join button on every bind. isScrolling changes only if a caller registers this adapter as
 * the scroll listener.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.UserGroup;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

/**
 * 圈子列表适配器
 */
public class GameCircleHideAdapter extends BaseAdapter implements OnScrollListener {

	public GameCircleHideAdapter(List<UserGroup> grounps, Context context) {
		super();
		this.groups = grounps;
		this.context = context;
		// The full bar width is 34 dp and the left margin 6 dp, computed once in pixels for every
		// row.
		barMaxWidth = dpToPx(context, 34);
		barMarginLeft = dpToPx(context, 6);
	}

	private int dpToPx(Context context, float dp) {
		int value = 0;
		try {
			// For example, 6 dp at density 1.5 gives 9 + 0.5 = 9.5, which truncates to 9 px. A
			// failure to read the density returns 0.
			value = (int) (dp * context.getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	List<UserGroup> groups;
	Context context;
	private boolean isScrolling = false;
	private int barMaxWidth = 0;
	private int barMarginLeft = 0;

	@Override
	public int getCount() {
		// The list is used directly and must not be null.
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final GameCircleHideViewHolder holder;
		// Holders are created only for newly inflated rows; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.game_circle_hide_item, null);
			holder = new GameCircleHideViewHolder(this);
			holder.iconView =  (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.nameView =  (TextView) convertView.findViewById(R.id.tv_game_name);
			holder.memberCountView =  (TextView) convertView.findViewById(R.id.tv_person_count);
			holder.levelView =  (TextView) convertView.findViewById(R.id.tv_poster_count);
			holder.arrowView =  (ImageView)convertView.findViewById(R.id.iv_progress);
			holder.joinButton =  (Button) convertView.findViewById(R.id.iv_tag_download);
			convertView.setTag(holder);
		} else {
			holder = (GameCircleHideViewHolder) convertView.getTag();
		}
		
		UserGroup group = groups.get(position);
		// For a null group the recycled row's old text and icon stay in place.
		if(group != null){
			ImageUtils.with(context).loadListImage(
					group.getLogoUrl(),
					holder.iconView,
					parent,
					R.drawable.iknow_sample_profile,
					0, true, isScrolling, 5);
			
			holder.nameView.setText(group.getAppName());
			holder.memberCountView.setText("玩家:" + group.getMembers());
			holder.levelView.setText("帖子:" + group.getPosttotal());
		}
		
		// A temperature of 25 with a 68 px maximum gives a 17 px bar. A null group gives a
		// zero-width bar.
		int len = group != null ? (int)(group.getTemperature() / 100f * barMaxWidth) : 0;
		LayoutParams params = new LayoutParams(len, 2);
		params.setMargins(barMarginLeft, 1, 0, 0);
		holder.arrowView.setLayoutParams(params) ;
		
		// The listener is replaced on every bind so that a recycled row acts on its current group;
		// the group may be null here.
		holder.joinButton.setOnClickListener(new GameCircleHideClickListener(this, group));
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Going idle rebinds the visible rows so that their icons load with isScrolling false.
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
