/*
 * Feeds a Gallery with network images that repeat without end. getView builds a fresh full-size
 * ImageView for each position and loads the URL at position modulo the list size through
 * ImageUtils.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> imageUrls;
	
	public ImageAdapter(Context context, ArrayList<String> imageUrls) {
		super();
		this.context = context;
		this.imageUrls = imageUrls;
	}

	// Endless gallery: positions wrap around the image list
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, not a URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call; convertView is not reused.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// imageUrls must not be empty, because the modulo divides by its size; with 3 URLs,
		// position 7 shows the URL at index 1.
		ImageUtils.with(context).loadListImage(imageUrls.get(position % imageUrls.size()), imageView, 
				parent, R.drawable.default_icon_collection, 0.0f);
		return imageView;
	}
	
}
