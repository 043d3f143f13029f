/*
 * Lists side-menu entries, each with a name, an icon and a marker. The marker shows only on the
 * row whose position equals selectedIndex. getView reuses row views through a holder, and bindItem
 * sets all three parts on every bind.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.LeftMenuItemContent;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter{
	private Context context;
	private List<LeftMenuItemContent> items;
	/**
	 * Read only when a row binds, so a change shows only after the list rebinds. Its default of 0
	 * marks the first row until it is changed.
	 */
	public int selectedIndex;
	public LeftMenuAdapter(Context context, List<LeftMenuItemContent> items){
		this.context = context;
		this.items = items;
	}
	private void bindItem(LeftMenuViewHolder holder, LeftMenuItemContent item, int i, ViewGroup container){
		holder.nameText.setText(item.getName());
		// The icon resource is set as the view's background, not its image.
		holder.iconView.setBackgroundResource(item.getIcon());
		if(selectedIndex == i){
			holder.selectedView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
			// line up.
			holder.selectedView.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public int getCount() {
		return (items != null && items.size() > 0) ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup container) {
		LeftMenuViewHolder holder = null;
		if(view == null){
			holder = new LeftMenuViewHolder(this);
			view = View.inflate(context, R.layout.left_menu_list_item, null);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			holder.selectedView = (ImageView) view.findViewById(R.id.slelected_view);
			holder.iconView = (ImageView) view.findViewById(R.id.icon_view);
			view.setTag(holder);
		}else{
			holder = (LeftMenuViewHolder) view.getTag();
		}
		LeftMenuItemContent content = items.get(i);
		bindItem(holder, content, i, container);
		return view;
	}
	
	
}
