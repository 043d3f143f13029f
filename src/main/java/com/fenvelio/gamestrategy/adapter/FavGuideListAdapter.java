/*
 * Feeds a list of favourite guides, with one row per Guide, and reuses row views through a
 * GuideViewHolder stored as each view's tag. getView inflates or recycles a row, attaches a fresh
 * click listener for the position, and picks a background and top margin from the row's place in
 * the list. It then calls bindView to fill the two text views. The titleFirst flag, fixed at
 * construction, decides which Guide fields go into them.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Guide;

import java.util.List;

public class FavGuideListAdapter extends BaseAdapter {

    Fragment fragment;

    Context context;

    List<Guide> guides;

    /**
     * When true, a row shows the guide title over its update text; when false, it shows the app
     * name over the guide title.
     */
    boolean titleFirst;

    public FavGuideListAdapter(Fragment fragment, Context context,
            List<Guide> guides, boolean titleFirst) {
        this.context = context;
        this.guides = guides;
        this.titleFirst = titleFirst;
        this.fragment = fragment;
    }

    private void bindView(GuideViewHolder holder, Guide guide, int position) {

        if (titleFirst) {

            holder.titleView.setText(guide.getTitle());
            holder.subtitleView.setText(guide.getGuideUpdateWord());

        } else {

        	holder.titleView.setText(guide.getAppName());
        	holder.subtitleView.setText(guide.getTitle());
        }

    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so no row is requested while there are no guides.
        return (guides != null && guides.size() > 0) ? guides.size() : 0;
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

        GuideViewHolder holder;
        if (convertView == null) {
            // The holder is built only for a newly inflated row, so the findViewById lookups run
            // once per row view; recycled rows give their holder back from the tag.
            holder = new GuideViewHolder(this);
            convertView =  View.inflate(context, R.layout.brief_guide_item, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.guide_item_title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.guide_item_subtitle);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (GuideViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, so a recycled view carries its current position and
        // not the one from an earlier bind.
        convertView.setOnClickListener(new GuideClickListener(this,position));

        RelativeLayout.LayoutParams param =(RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        // With 3 guides, position 0 gets the top background and a 10 margin, 1 gets the middle one
        // and 2 the bottom one. A single guide gets the whole background. The margin is set back
        // to 0 on other rows because a recycled view may still hold 10.
        if(guides.size() == 1) {
        	param.topMargin = 10;
        	holder.layout.setBackgroundResource(R.drawable.list_whole_bg);
        } else {
        	if(position == 0) {
        		param.topMargin = 10;
            	holder.layout.setBackgroundResource(R.drawable.list_top_bg);
        	} else if(position == guides.size() - 1) {
        		param.topMargin = 0;
            	holder.layout.setBackgroundResource(R.drawable.list_bottom_bg);
        	} else {
        		param.topMargin = 0;
            	holder.layout.setBackgroundResource(R.drawable.list_middle_bg);
        	}
        }

        bindView(holder, guides.get(position), position);
        return convertView;
    }
}
