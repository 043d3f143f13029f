package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GameDetailBigPictureActivity;

import java.util.ArrayList;

/**
 * 图集列表行：以各图集封面打开大图浏览，从点中的图集开始。
 */
class PictureItemClickListener implements View.OnClickListener {
	final PictureListAdapter adapter;
	final int position;

	PictureItemClickListener(final PictureListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> covers = new ArrayList<String>();
		for (int i = 0; i < adapter.pictures.size(); i++) {
			covers.add(adapter.pictures.get(i).getCoverimg());
		}
		Intent intent = new Intent(adapter.context, GameDetailBigPictureActivity.class);
		intent.putExtra("imageLists", covers);
		intent.putExtra("pos", position);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
