/*
 * Lists Evaluation items as rows that show a coloured type label and the evaluation's title. Each
 * row gets a click listener that carries its position.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;

import java.util.List;

public class GameDetailInfoAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0, so getView and getItem are never reached for it.
	 */
	List<Evaluation> evaluations;
	Context context;

	public GameDetailInfoAdapter(Context context, List<Evaluation> evaluations) {
		this.context = context;
		this.evaluations = evaluations;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows; otherwise the count equals the list size.
		return evaluations != null && evaluations.size() > 0 ? evaluations.size() : 0;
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
		// Views are cached in a holder stored as the row tag, so a recycled row skips inflate and
		// findViewById.
		GameDetailInfoViewHolder holder;
		if (convertView == null) {
			holder = new GameDetailInfoViewHolder(this);
			convertView = View.inflate(context, R.layout.item_game_detail_info, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (GameDetailInfoViewHolder) convertView.getTag();
		}
		Evaluation evaluation = evaluations.get(position);
		bindEvaluation(holder, evaluation, position, parent);
		// A new listener is made on each bind so the position matches the row's current content.
		convertView.setOnClickListener(new GameDetailInfoClickListener(this, position));
		return convertView;
	}

	// 绑定view
	private void bindEvaluation(GameDetailInfoViewHolder holder, Evaluation evaluation, int position, ViewGroup parent) {
		// Only types 2, 3 and 4 set the label and colour. Any other type clears the label the
		// recycled row last had.
		switch (evaluation.getType()) {
		case 2:
			holder.titleView.setText(context.getString(R.string.evaluation_guide));
			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_evaluation_guide));
			break;
		case 3:
			holder.titleView.setText(context.getString(R.string.evaluation_activity));
			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_evaluation_activity));
			break;
		case 4:
			holder.titleView.setText(context.getString(R.string.evaluation_evaluation));
			holder.titleView.setTextColor(context.getResources().getColor(R.color.color_evaluation_evaluation));
			break;
		default:
			holder.titleView.setText("");
			break;
		}
		// The view held as timeView receives the evaluation's title, not a time.
		holder.timeView.setText(evaluation.getTitle());
	}

}
