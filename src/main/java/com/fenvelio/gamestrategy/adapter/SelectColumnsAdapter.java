/*
 * Fills a grid of GuideBoard titles laid out three per row, hiding the divider after each third
 * cell and the arrow on every cell of the last row of three.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.GuideBoard;

import java.util.List;

public class SelectColumnsAdapter extends BaseAdapter {

	private List<GuideBoard> columns;

	private Context context;

	public SelectColumnsAdapter(Context context, List<GuideBoard> columns) {
		this.context = context;
		this.columns = columns;
	}

	@Override
	public int getCount() {
		return null != columns && columns.size() > 0 ? columns.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectColumnsViewHolder holder = null;
		if (null == convertView) {
			holder = new SelectColumnsViewHolder(this);
			convertView = View
					.inflate(context, R.layout.widget_select_column_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.widget_select_column_title);
			holder.divider = (ImageView) convertView
					.findViewById(R.id.widget_select_column_divider);
			holder.arrow= (ImageView) convertView
					.findViewById(R.id.widget_select_column_arrow);
			convertView.setTag(holder);
		} else {
			holder = (SelectColumnsViewHolder) convertView.getTag();
		}
		// Positions 2, 5, 8 and so on close a group of three and lose the divider; other cells set
		// it visible again because a recycled view may arrive with it hidden.
		boolean flag=(position+1)%3==0?true:false;
		if(flag){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		// The size is rounded up to whole rows of three, then one row is taken off: 7 titles give
		// ceil(7/3)*3-3 = 6, so positions 6 and up hide the arrow, and 6 titles give 3. INVISIBLE
		// keeps the arrow's space in the layout.
		flag= position>=(int)Math.ceil((double)columns.size()/3.0)*3-3?true:false;
		if(flag){
			holder.arrow.setVisibility(View.INVISIBLE);
		}else{
			holder.arrow.setVisibility(View.VISIBLE);
		}
		holder.title.setText(columns.get(position).getTitle());
		return convertView;
	}

}
