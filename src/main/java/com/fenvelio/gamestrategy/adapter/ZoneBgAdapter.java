/*
 * Shows Theme backgrounds as square thumbnails, three per row, and marks the item at the selected
 * position. setSelectedPosition only stores the index and does not redraw, so the list must be
 * refreshed after it is called.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Theme;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class ZoneBgAdapter extends BaseAdapter {

    private List<Theme> themes;
    private Context context;

    private int itemSize;
    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    private int selectedPosition = -1;

    public ZoneBgAdapter(List<Theme> themes, Context context, int width) {
	this.themes = themes;
	this.context = context;
	// 减去间隔后，按每行3个平分宽度
	itemSize = (width - 40) / 3;
    }

    public int getSelectedPosition() {
	return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
	this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
	return themes.size();
    }

    @Override
    public Object getItem(int position) {
	return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ZoneBgViewHolder viewHolder;
	if (convertView == null) {
	    convertView = View.inflate(context, R.layout.item_zone_bg, null);
	    viewHolder = new ZoneBgViewHolder(this);
	    viewHolder.imageView = (ImageView) convertView
		    .findViewById(R.id.zone_bg_iv);
	    // The size is applied only when a row is inflated, since it is the same for every item.
	    viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
	    viewHolder.selectedMarkView = (ImageView) convertView
		    .findViewById(R.id.selected_mark_iv);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ZoneBgViewHolder) convertView.getTag();
	}

	// Both branches set visibility so a recycled row drops a stale mark.
	if (selectedPosition == position) {
	    viewHolder.selectedMarkView.setVisibility(View.VISIBLE);
	}else{
	    viewHolder.selectedMarkView.setVisibility(View.GONE);
	}

	// chat_bg is passed to the loader along with each theme's background URL.
	ImageUtils.with(context).loadListImage(
		themes.get(position).getBackgroundUrl(), viewHolder.imageView,
		parent, R.drawable.chat_bg, 0, true, false,0);
	return convertView;
    }
}
