package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.ActivityRuleActivity;
import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

/**
 * 活动列表（当前 / 往期）：每行一张封面图和标题，点击打开活动说明。
 */
public class ActivityListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ActivityInfo> activities;
	private final int type;

	public ActivityListAdapter(Context context, List<ActivityInfo> activities, int type) {
		this.context = context;
		this.activities = activities;
		this.type = type;
	}

	@Override
	public int getCount() {
		return activities == null ? 0 : activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_item, parent, false);
		}
		final ActivityInfo info = activities.get(position);
		((TextView) convertView.findViewById(R.id.activity_title)).setText(info.getTitle());
		ImageUtils.with(context).loadListImage(info.getCoverimg(), (ImageView) convertView.findViewById(R.id.activity_cover),
				parent, R.drawable.img_refresh);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ActivityRuleActivity.class).putExtra("htmlFileUrl", info.getRule()));
			}
		});
		return convertView;
	}
}
