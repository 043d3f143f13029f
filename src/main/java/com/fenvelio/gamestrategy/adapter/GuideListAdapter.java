/*
 * Shows a list of Guide entries as stacked bubbles, each row giving the title, latest update text,
 * last update time and like count. getView recycles rows through a GuideViewHolder tag and
 * attaches a click listener that holds the row position. bindGuideView fills in the text, and
 * getView then picks the bubble background and top margin from the row's place in the list.
 * appendGuides adds entries to the same list the caller passed in, then refreshes.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Guide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuideListAdapter extends BaseAdapter {
	
	Fragment fragment;
	Activity activity;
	Context context;
	List<Guide> guides;
	boolean enabled;
	String firstText;
	String secondText;
	String thirdText;
	String fourthText;
	
	public GuideListAdapter(Fragment fragment,Activity activity,Context context,
			List<Guide> guides,boolean enabled,String firstText,
			String secondText, String thirdText, String fourthText){
		this.activity = activity;
		this.fragment = fragment;
		this.context = context;
		this.guides = guides;
		this.enabled = enabled;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
	}
	
	private void bindGuideView(GuideViewHolder holder, Guide guide, int position) {
		holder.titleText.setText(guide.getTitle());
		holder.updateWordText.setText(guide.getGuideUpdateWord());// 最新攻略内容
		// updateTime is a string of seconds since the epoch. It is multiplied by 1000 to give Date
		// its milliseconds, then shown as month-day hour:minute in the default time zone. An empty
		// value leaves the time blank, and a non-numeric one throws NumberFormatException.
		String time = "";
		if(!TextUtils.isEmpty(guide.getUpdateTime())){
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			time = sdf.format(new Date(Long.valueOf(guide.getUpdateTime())*1000));
		}
		holder.updateTimeText.setText(time);// 最后更新时间
		// The label is the zan string resource, a colon, then the like count.
		holder.likesText.setText(context.getString(R.string.zan) + ":"+ guide.getLikes());// 赞
	}

	/**
	 * Adds into the list given to the constructor, so the caller's list grows too. A null argument
	 * does nothing and skips the refresh.
	 */
	public void appendGuides(ArrayList<Guide> guides){
		if(guides != null){
			for(Guide guide : guides){
				this.guides.add(guide);
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		if(guides != null && guides.size() > 0){
			return guides.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return guides.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuideViewHolder holder = null;
        if (convertView == null) {
        	holder = new GuideViewHolder(this);
        	convertView =  View.inflate(context, R.layout.guide_list_item, null);
        	holder.titleText = (TextView)convertView.findViewById(R.id.name);
     	    holder.updateWordText = (TextView) convertView.findViewById(R.id.app_desc);
     	    holder.updateTimeText = (TextView)convertView.findViewById(R.id.badge_update);
     	    holder.likesText = (TextView)convertView.findViewById(R.id.badge_zan);
     	    holder.bubbleLayout = (RelativeLayout)convertView.findViewById(R.id.bubble_info);
     	    
     	    convertView.setTag(holder);
        } else {
        	holder = (GuideViewHolder) convertView.getTag();
        }
        // A new listener is created on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        convertView.setOnClickListener(new GuideClickListener(this,position));
        bindGuideView(holder, guides.get(position), position);
        
        // The bubble's layout params are rewritten on every bind because recycled rows keep the
        // margin of their previous position. A single row uses bubble_info1 with a top margin of
        // 10 pixels. Otherwise the first row gets bubble_info4 with a margin of 10, the last gets
        // bubble_info2, and the middle rows get bubble_info3, both with a margin of 0. With three
        // guides, the rows get info4, info3 and info2.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
        if(guides.size() == 1){
        	params.topMargin = 10;
        	holder.bubbleLayout.setLayoutParams(params);
        	holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_info1_selector);
        }else{
        	if(position == 0){
        		params.topMargin = 10;
            	holder.bubbleLayout.setLayoutParams(params);
            	holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_info4_selector);
            	
            }else if(position == (guides.size()-1)){
            	params.topMargin = 0;
            	holder.bubbleLayout.setLayoutParams(params);
            	holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_info2_selector);
            }else{
            	params.topMargin = 0;
            	holder.bubbleLayout.setLayoutParams(params);
            	holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_info3_selector);
            }
        }
        return convertView;
	}

}
