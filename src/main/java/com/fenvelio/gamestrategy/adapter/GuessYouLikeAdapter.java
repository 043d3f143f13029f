/*
 * Lists suggested apps from a list of InstalledPkgs, with one cell per entry showing its name and
 * logo. getView inflates and caches a cell's views once per new view, and bindAppView refills them
 * on every call. It also attaches an icon click listener that holds the entry.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class GuessYouLikeAdapter extends BaseAdapter {

	Context context;
	private List<InstalledPkgs> apps;
	
	public GuessYouLikeAdapter(Context context, List<InstalledPkgs> apps) {
		this.context = context;
		this.apps = apps;
	}
	
	/**
	 * The layout's button is always hidden for these cells, and the logo loads over a transparent
	 * placeholder.
	 */
	private void bindAppView(GuessYouLikeViewHolder holder, InstalledPkgs pkgs, int position, ViewGroup parent) {
		holder.nameText.setText(pkgs.getAppName());
		ImageUtils.with(context).loadListImage(pkgs.getLogoUrl(), holder.iconImage, parent, R.color.transparent, 0f);
		holder.actionButton.setVisibility(View.GONE);
		holder.iconImage.setOnClickListener(new AppClickListener(this,pkgs));
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero cells, so the list never asks getView or getItem for a
		// position.
		if(apps != null && apps.size() > 0){
			return apps.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuessYouLikeViewHolder holder = null;
        if (convertView == null) {
        	holder = new GuessYouLikeViewHolder(this);
        	convertView =  View.inflate(context, R.layout.play_game_item, null);
        	holder.nameText = (TextView)convertView.findViewById(R.id.name);
     	    holder.iconImage = (ImageView) convertView.findViewById(R.id.img);
     	    holder.actionButton = (Button) convertView.findViewById(R.id.unreadLabel);
     	    
     	    convertView.setTag(holder);
        } else {
        	holder = (GuessYouLikeViewHolder) convertView.getTag();
        }
        bindAppView(holder, apps.get(position), position, parent);
        return convertView;
	}

}
