/*
 * Lists subjects as rows showing a title over a full-width cover image, and supports appending
 * more subjects later. Each bound row gets a click listener built with the adapter and its
 * position.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.home.Subjects;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.List;

public class SpecialListAdapter extends BaseAdapter {

	Context context;
	List<Subjects> subjects;

	public SpecialListAdapter(Context context, List<Subjects> subjects) {
		this.context = context;
		this.subjects = subjects;

	}

	public void addSubjects(List<Subjects> subjects) {
		// A null argument is ignored without a refresh. Items are appended into the list object
		// given to the constructor, so that caller's list grows as well, and a single
		// notifyDataSetChanged covers the whole batch.
		if (null != subjects) {
			for (Subjects subject : subjects) {
				this.subjects.add(subject);
			}
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return null != subjects && subjects.size() > 0 ? subjects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialListViewHolder holder = null;
		if (null == convertView) {
			holder = new SpecialListViewHolder(this);
			convertView = View.inflate(context, R.layout.activity_special_item,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.right_top_title);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.right_bottom_image);
			convertView.setTag(holder);
		} else {
			holder = (SpecialListViewHolder) convertView.getTag();
		}
		Subjects subject = subjects.get(position);
		bindView(holder, subject, position, parent);
		// The listener is replaced on every bind, so a recycled row reports its new position.
		convertView.setOnClickListener(new SpecialListClickListener(this,
				position));
		return convertView;
	}

	private void bindView(SpecialListViewHolder holder, Subjects subject,
			int position, ViewGroup parent) {

		holder.title.setText(subject.getTitle());

		int width=MobileDeviceUtil.getInstance(context).getScreenWidth();
		// Cover height is 5/12 of the screen width, with the integer division done first: 1080
		// gives 90*5 = 450, and 1079 gives 89*5 = 445.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width , width/12*5);
		holder.cover.setLayoutParams(params);
		ImageUtils.with(context).loadListImage(subject.getCoverimg(),
				holder.cover, parent, R.drawable.default_bg,0, true,false,0.0F);
	}

}
