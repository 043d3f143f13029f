/*
 * Handles the avatar source dialog on the profile page. Item 0 opens the image picker with request
 * code 1, and item 1 starts the camera through takePhoto.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 完善资料页的头像来源：0 相册（请求码 1），1 拍照。
 */
class AvatarChoiceListener implements DialogInterface.OnClickListener {

	private final PerfectInfoActivity activity;

	AvatarChoiceListener(PerfectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index does nothing.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 1);
		} else if (which == 1) {
			activity.takePhoto();
		}
	}
}
