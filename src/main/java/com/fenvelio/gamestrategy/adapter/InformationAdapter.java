/*
 * Shows Evaluation items as rows with a title, publish time, cover image and an optional type
 * icon. The adapter also listens to list scrolling. While the list moves, getView tells ImageUtils
 * that it is scrolling; once the list comes to rest, the adapter refreshes so covers load with the
 * flag cleared. Row backgrounds depend on each row's place in the list, so the rows draw as one
 * group.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;
import com.fenvelio.gamestrategy.util.DateUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

public class InformationAdapter extends BaseAdapter implements OnScrollListener{
	/**
	 * Read by getView and passed to the image loader; only onScrollStateChanged changes it.
	 */
	private boolean scrolling = false;
	/**
	 * Fixed at construction; the two-argument constructor leaves it false.
	 */
	private boolean showTypeIcon = false;
	private Context context;
	private List<Evaluation> evaluations;
	public InformationAdapter(List<Evaluation> evaluations, Context context){
		this.evaluations = evaluations;
		this.context = context;
	}
	
	public InformationAdapter(List<Evaluation> evaluations, Context context, boolean showTypeIcon){
		this.evaluations = evaluations;
		this.context = context;
		this.showTypeIcon = showTypeIcon;
	}
	
	@Override
	public int getCount() {
		return evaluations.size();
	}

	@Override
	public Object getItem(int i) {
		return evaluations.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup container) {
		InformationViewHolder holder = null;
		if(view == null){
			view = View.inflate(context, R.layout.information_list_item, null);
			holder = new InformationViewHolder(this); 
			holder.titleText = (TextView) view.findViewById(R.id.information_title);
			holder.timeText = (TextView) view.findViewById(R.id.information_time);
			holder.coverView = (ImageView) view.findViewById(R.id.information_cover);
			holder.container = (LinearLayout) view.findViewById(R.id.information_container);
			holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
			view.setTag(holder);
		}else{ 
			holder = (InformationViewHolder) view.getTag();
		}
		Evaluation evaluation = evaluations.get(i);
		holder.titleText.setText(evaluation.getTitle());
		long publishTime = evaluation.getPublishtime();
		// Publish time is in seconds and DateUtil is given milliseconds, hence the multiplication
		// by 1000.
		holder.timeText.setText(DateUtil.formatConversationDate(publishTime * 1000));
		ImageUtils.with(context).loadListImage(evaluation.getCoverimg(), holder.coverView, container,
				R.drawable.default_icon_tp, 0, true, scrolling, 0.0f);
		// A lone row uses the single background. Otherwise the first row uses top, the last uses
		// bottom and the rest use middle, so 3 items give top, middle, bottom.
		if(evaluations.size() == 1){ 
			holder.container.setBackgroundResource(R.drawable.information_bg_single);
		}else{
			if(i == 0){
				holder.container.setBackgroundResource(R.drawable.information_bg_top);
			}else if(i == evaluations.size() - 1){
				holder.container.setBackgroundResource(R.drawable.information_bg_bottom);
			}else{
				holder.container.setBackgroundResource(R.drawable.information_bg_middle);
			}
		}
		// This only turns the icon on; when the flag is false, the layout's own visibility for
		// type_icon stands.
		if(showTypeIcon){
			holder.typeIcon.setVisibility(View.VISIBLE);
		}
		// Type 3 and type 4 set their icons. Other types clear any icon a recycled row had.
		switch(evaluation.getType()){
		case 3: //资讯
			holder.typeIcon.setImageResource(R.drawable.icon_information);
			break;
		case 4: //榜单
			holder.typeIcon.setImageResource(R.drawable.icon_rank);
			break;
		default:
			holder.typeIcon.setImageDrawable(null);
			break;
		}
		return view;
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {} 

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// Touch scroll and fling set the flag. Going idle clears it and calls
		// notifyDataSetChanged, so visible rows rebind and load their images.
		switch(state){
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			notifyDataSetChanged();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		default: break;
		}
	}
}
