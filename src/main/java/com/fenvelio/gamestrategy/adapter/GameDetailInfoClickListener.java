/*
 * Opens InfoDetailWebActivity for the evaluation at the stored position, passing its content as
 * the url extra together with title, type, id and likes.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.InfoDetailWebActivity;

class GameDetailInfoClickListener implements View.OnClickListener {
	final int position;
	final GameDetailInfoAdapter adapter;

	GameDetailInfoClickListener(final GameDetailInfoAdapter adapter, final int i) {
		this.adapter = adapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, InfoDetailWebActivity.class);
		intent.putExtra("url", adapter.evaluations.get(position).getContent());
		intent.putExtra("title", adapter.evaluations.get(position).getTitle());
		intent.putExtra("type", adapter.evaluations.get(position).getType());
		// String concatenation makes the id extra a String, so a gid of 42 is sent as "42".
		intent.putExtra("id", adapter.evaluations.get(position).getGid() + "");
		intent.putExtra("like", adapter.evaluations.get(position).getLikes());
		adapter.context.startActivity(intent);
	}
}
