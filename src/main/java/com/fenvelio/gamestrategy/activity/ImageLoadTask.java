/*
 * Downloads one banner bitmap off the main thread. It then caches the bitmap by url, stores it on
 * HeaderFragment and sets it on the given view.
 */
package com.fenvelio.gamestrategy.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fenvelio.gamestrategy.util.ImageUtils;

/**
 * 巨幕图片的下载：下载完放进 HeaderFragment 的图片缓存，并显示在巨幕上。
 */
class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private final HeaderFragment fragment;
	private final ImageView view;
	private final String url;

	ImageLoadTask(HeaderFragment fragment, ImageView view, String url) {
		this.fragment = fragment;
		this.view = view;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageUtils.downloadNetworkBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed download yields null and leaves the cache, the field and the view unchanged.
		if (bitmap == null) {
			return;
		}
		// The cache is static, keyed by url, and shared by every HeaderFragment.
		HeaderFragment.imageCache.put(url, bitmap);
		fragment.bitmap = bitmap;
		view.setImageBitmap(bitmap);
	}
}
