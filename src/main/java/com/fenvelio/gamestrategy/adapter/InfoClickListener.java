/*
 * Opens a favorited article's detail page from its row. The Evaluation is looked up by the stored
 * position only when the click happens, so the list must still hold that index then. With a
 * fragment present, the result returns to that fragment's onActivityResult under code 100;
 * otherwise nothing is awaited.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.InfoDetailWebActivity;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;

/**
 * 收藏的资讯行：在资讯详情页打开（内容字段即地址），有 Fragment 时等它的结果（请求码 100）。
 */
class InfoClickListener implements View.OnClickListener {
	final FavInfoAdapter adapter;
	final int position;

	InfoClickListener(final FavInfoAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Evaluation evaluation = adapter.evaluations.get(position);
		Intent intent = new Intent(adapter.context, InfoDetailWebActivity.class);
		intent.putExtra("url", evaluation.getContent());
		intent.putExtra("title", evaluation.getTitle());
		intent.putExtra("favTitle", evaluation.getTitle());
		// Type and id are converted to strings here, so the detail page must read them as string
		// extras, while likes keeps its own type.
		intent.putExtra("type", evaluation.getType() + "");
		intent.putExtra("id", evaluation.getId() + "");
		intent.putExtra("like", evaluation.getLikes());
		intent.putExtra("mPosition", position);
		if (adapter.fragment != null) {
			adapter.fragment.startActivityForResult(intent, 100);
		} else {
			adapter.context.startActivity(intent);
		}
	}
}
