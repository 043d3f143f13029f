/*
 * Shows a list of activity posts, keeping only the entries of type -1 from the list passed in.
 * createItemView inflates and wires each row once. bindItemView then fills the avatar, nickname,
 * level, date, text, optional picture and like and comment counts through the holder in the view
 * tag. A long press on a row goes to a listener built with that row's item. showCopyMenu opens a
 * shared popup whose copy action carries the given text. The adapter is also the list's scroll
 * listener and passes its scrolling flag to the picture loader.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.util.DateUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatCircleMembersListAdapter extends BaseAdapter implements OnScrollListener {

	PopupWindow popupWindow;
	/**
	 * Owned by the adapter: the constructor copies the matching entries into it, so later changes
	 * to the caller's list are not seen here. A null or empty input leaves it empty.
	 */
	private List<SimpleActivityInfo> items = new ArrayList<SimpleActivityInfo>();
	private boolean scrolling = false;

	Context context;

	private OnClickListener itemClickListener;
	private View popupContentView;
	private View anchorView;

	public FloatCircleMembersListAdapter(List<SimpleActivityInfo> items, Context context, OnClickListener listener,
			View anchorView) {
		// 只保留 type 为 -1 的条目
		if (items != null && items.size() > 0) {
			// For example, types [-1, 2, -1] keep the first and third entries, in their original
			// order.
			for (int i = 0; i < items.size(); i++) {
				if (-1 == items.get(i).getType()) {
					this.items.add(items.get(i));
				}
			}
		}
		this.context = context;
		this.itemClickListener = listener;
		this.anchorView = anchorView;
	}

	private View createItemView(SimpleActivityInfo item) {
		// Only the view lookups happen here; every value is set in bindItemView, which recycled
		// rows also go through.
		View convertView = LayoutInflater.from(context).inflate(R.layout.circle_item, null);

		CircleMemberViewHolder holder = new CircleMemberViewHolder(this);
		holder.avatar = (ImageView) convertView.findViewById(R.id.ph);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.subView1 = (TextView) convertView.findViewById(R.id.rightdetial);
        holder.subView2 = (TextView) convertView.findViewById(R.id.timedetial);
        holder.subView3 = (TextView) convertView.findViewById(R.id.detial);
        holder.icon = (ImageView) convertView.findViewById(R.id.newTpic);
        
        holder.textView1 = (TextView) convertView.findViewById(R.id.good);
        holder.textView2 = (TextView) convertView.findViewById(R.id.reviews);
        holder.textView3 = (TextView) convertView.findViewById(R.id.shared);
        holder.textView4 = (TextView) convertView.findViewById(R.id.deleted);

		convertView.setTag(holder);

		return convertView;
	}

	private void bindItemView(View convertView, SimpleActivityInfo item, ViewGroup parent) {
		CircleMemberViewHolder holder = (CircleMemberViewHolder) convertView.getTag();

		ImageUtils.with(context).loadCirCleImage(item.getPhoto(), holder.avatar, R.drawable.avatar_default);
        holder.nameView.setText(item.getNickname());
        holder.subView1.setText(item.getLevel());
        holder.subView2.setText(DateUtil.formatConversationDate(item.getCreatetime() * 1000));
        holder.subView3.setText(item.getContent());
        // A null or empty image hides the picture view; otherwise the picture is loaded and the
        // view shown. A recycled row therefore never shows a stale picture for an item without
        // one.
        if(TextUtils.isEmpty(item.getImg())){
        	holder.icon.setVisibility(View.GONE);
        }else {
        	ImageUtils.with(context).loadListImage(item.getImg(),holder.icon,parent,0,0,true,scrolling,0);
        	holder.icon.setVisibility(View.VISIBLE);
        }
        
        holder.textView1.setText("赞 "+item.getLiketotal());
        holder.textView2.setText("评论 "+item.getCommenttotal());
        // All four action views receive the same caller-supplied listener, so a click handler can
        // tell them apart only by the clicked view.
        holder.textView1.setOnClickListener(itemClickListener);
        holder.textView2.setOnClickListener(itemClickListener);
        holder.textView3.setOnClickListener(itemClickListener);
        holder.textView4.setOnClickListener(itemClickListener);
	}

	public void showCopyMenu(String content) {

		// The popup and its content view are created on the first call and reused afterwards;
		// later calls only reset texts, visibility and listeners.
		if (popupWindow == null) {
			popupContentView = View.inflate(context, R.layout.more_menu_popupwindow, null);
			popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// 需要设置一下此参数，点击外边可消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置此参数获得焦点，否则无法点击
			popupWindow.setFocusable(true);
			// 设置点击窗口外边窗口消失
			popupWindow.setOutsideTouchable(true);
		}

		TextView productIdView = ((TextView) popupContentView.findViewById(R.id.popupwindow_description));
		productIdView.setText("操作");
		TextView sharedView = (TextView) popupContentView.findViewById(R.id.popupwindow_shared);
		sharedView.setVisibility(View.GONE);
		// The share and delete entries are hidden on every call, so this menu never shows them.
		TextView deletedView = (TextView) popupContentView.findViewById(R.id.popupwindow_deleted);
		deletedView.setVisibility(View.GONE);
		TextView copyView = (TextView) popupContentView.findViewById(R.id.popupwindow_copy);
		copyView.setText("复制");

		RelativeLayout cancelView = (RelativeLayout) popupContentView.findViewById(R.id.buttom_menu);
		cancelView.setOnClickListener(new CircleMemberDismissListener(this));

		// A new copy listener is built on each call, so it carries the content of the latest call.
		copyView.setOnClickListener(new CircleMemberCopyListener(this,content));

		// The popup is centred in the window that anchorView belongs to.
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SimpleActivityInfo item = items.get(position);
		// A recycled row keeps its holder and wiring from createItemView; only binding runs again.
		if (convertView == null) {
			convertView = createItemView(item);
		}
		bindItemView(convertView, item, parent);
		// Each bind sets a new long-click listener that holds this row's item, replacing the one
		// left from any earlier item.
		convertView.setOnLongClickListener(new CircleMemberLongClickListener(this,item));
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scroll and fling set scrolling. Idle clears it and rebinds the visible rows
		// through notifyDataSetChanged, so pictures are requested again with scrolling false.
		switch(scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				scrolling = false;
				notifyDataSetChanged();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrolling = true;
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				break;
		}
	}
}
