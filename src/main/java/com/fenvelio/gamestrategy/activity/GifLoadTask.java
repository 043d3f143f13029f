/*
 * Downloads a GIF through BigPictureOneFragment.downloadGif on a background thread and decodes the
 * file at fragment.gifPath into a Drawable. On the main thread it stores that Drawable with the
 * current time and sets it on the image view.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.fenvelio.gamestrategy.constom.SubsamplingScaleImageView;

/**
 * 动图：在后台把 GIF 下载到缓存目录并读成 Drawable，回到主线程交给 BigPictureOneFragment 显示并记下开始时间。
 */
class GifLoadTask extends AsyncTask<Void, Void, Drawable> {

	private final BigPictureOneFragment fragment;
	private final SubsamplingScaleImageView imageView;
	private final String url;

	GifLoadTask(BigPictureOneFragment fragment, SubsamplingScaleImageView imageView, Context context, String url) {
		this.fragment = fragment;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	protected Drawable doInBackground(Void... params) {
		try {
			fragment.downloadGif(url);
			return Drawable.createFromPath(fragment.gifPath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Drawable drawable) {
		if (drawable != null) {
			fragment.gifDrawable = drawable;
			fragment.gifStartTime = System.currentTimeMillis();
			imageView.setImageDrawable(drawable);
		}
	}
}
