/*
 * Feeds a list of favourite evaluations, with one row per Evaluation and a FavInfoViewHolder kept
 * in each row view's tag. getView inflates or recycles a row and calls bindView to set a type
 * label and the evaluation title. It then attaches a new click listener for the position and
 * chooses the row's background and top margin from its place in the list. The label's text and
 * colour come from string and colour resources picked by the evaluation's type.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;

import java.util.List;

public class FavInfoAdapter extends BaseAdapter {

    Fragment fragment;

    Context context;

    List<Evaluation> evaluations;

    public FavInfoAdapter(Fragment fragment, Context context,
            List<Evaluation> evaluations) {
        this.context = context;
        this.evaluations = evaluations;
        this.fragment = fragment;
    }

    private void bindView(FavInfoViewHolder holder, Evaluation evaluation, int position, ViewGroup parent) {

    	// Types 2, 3 and 4 set both label text and colour. Any other type clears the label text,
    	// so a recycled title view shows nothing from its previous row.
    	switch(evaluation.getType()) {
    		case 2 :
    			holder.titleView.setText(context.getString(R.string.fav_type_evaluation));
    			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_total_500e0e));
    			break;
    		case 3 :
    			holder.titleView.setText(context.getString(R.string.fav_type_wonderful_img));
    			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_total_ae17fd));
    			break;
    		case 4 :
    			holder.titleView.setText(context.getString(R.string.fav_type_wonderful_vedio));
    			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_total_fd1771));
    			break;
    		default :
    			holder.titleView.setText("");
    			break;
    	}
    	// The subtitle is set for every type, so a recycled row never keeps the title of its
    	// previous evaluation.
    	holder.subtitleView.setText(evaluation.getTitle());
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getView is not asked for any position.
        return (evaluations != null && evaluations.size() > 0) ? evaluations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return evaluations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	FavInfoViewHolder holder;
        if (convertView == null) {
            // The view lookups run only for a freshly inflated row; a recycled row gives its
            // holder back from the tag.
            holder = new FavInfoViewHolder(this);
            convertView =  View.inflate(context, R.layout.brief_info_item, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.info_item_title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.info_item_subtitle);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (FavInfoViewHolder) convertView.getTag();
        }
        bindView(holder, evaluations.get(position),position,parent);
        // Each bind installs a new listener with the current position, replacing the one a
        // recycled view held before.
        convertView.setOnClickListener(new InfoClickListener(this,position));

        // The cast requires the layout view to sit inside a LinearLayout in brief_info_item; any
        // other parent type would throw ClassCastException here.
        LinearLayout.LayoutParams param =(LinearLayout.LayoutParams) holder.layout.getLayoutParams();
        // With 4 rows, position 0 takes the top background and a 10 margin, 1 and 2 take the
        // middle one, and 3 takes the bottom one. A single row takes the whole background and the
        // 10 margin. Other rows set the margin back to 0 because a recycled view may still hold
        // 10.
        if(evaluations.size() == 1) {
        	param.topMargin = 10;
        	holder.layout.setBackgroundResource(R.drawable.list_whole_bg);
        } else {
        	if(position == 0) {
        		param.topMargin = 10;
            	holder.layout.setBackgroundResource(R.drawable.list_top_bg);
        	} else if(position == evaluations.size() - 1) {
        		param.topMargin = 0;
            	holder.layout.setBackgroundResource(R.drawable.list_bottom_bg);
        	} else {
        		param.topMargin = 0;
            	holder.layout.setBackgroundResource(R.drawable.list_middle_bg);
        	}
        }

        return convertView;
    }
}
