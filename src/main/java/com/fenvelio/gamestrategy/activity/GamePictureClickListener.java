/*
 * Opens GameDetailBigPictureActivity with the fragment's gamePictures under "imageLists" and the
 * tapped index under "pos", which is captured per picture when the listener is made.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点截图打开大图浏览，从点的那一张开始。
 */
class GamePictureClickListener implements View.OnClickListener {

	private final GameIntroduceActivity fragment;
	private final int position;

	GamePictureClickListener(GameIntroduceActivity fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), GameDetailBigPictureActivity.class);
		intent.putExtra("imageLists", fragment.gamePictures);
		intent.putExtra("pos", position);
		fragment.startActivity(intent);
	}
}
