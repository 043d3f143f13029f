package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GameDetailBigPictureActivity;

import java.util.ArrayList;

/**
 * 图集详情的图片：打开大图浏览，从点中的那张开始。
 */
class PictureDetailImageClickListener implements View.OnClickListener {
	final PictureDetailAdapter adapter;
	final int position;

	PictureDetailImageClickListener(final PictureDetailAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> images = new ArrayList<String>();
		for (int i = 0; i < adapter.pictures.size(); i++) {
			images.add(adapter.pictures.get(i).getCoverimg());
		}
		Intent intent = new Intent(adapter.context, GameDetailBigPictureActivity.class);
		intent.putExtra("imageLists", images);
		intent.putExtra("pos", position);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
