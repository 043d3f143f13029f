/*
 * Full-screen picture browser: it reads the image URL list and start index from the intent, shows
 * them in a gallery with a page indicator, tracks the current picture modulo the list size and
 * closes on any tap.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.ImageAdapter;
import com.fenvelio.gamestrategy.constom.MyGallery;
import com.fenvelio.gamestrategy.constom.PageIndicatorDrawable;

import java.util.ArrayList;

/**
 * Full-screen gallery of the game's pictures.
 */
public class GameDetailBigPictureActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	public ArrayList<String> imageList; // the image url of game detail.
	private int position; // the position of gallery
	private ImageView levelIndicator;
	private MyGallery gallery;

	private void initGallery() {
		Intent intent = getIntent();
		imageList = (ArrayList<String>) intent.getSerializableExtra("imageLists");
		// The start index is offset by size * 10000, so the gallery starts far from index 0 while
		// the index modulo size still equals "pos": 5 images with pos 2 give 50002, and 50002 % 5
		// = 2.
		position = intent.getIntExtra("pos", 0) + imageList.size() * 10000;

		levelIndicator = (ImageView) findViewById(R.id.level_indicator);
		PageIndicatorDrawable drawable = new PageIndicatorDrawable(
				this.getApplicationContext(), imageList.size(), true);
		levelIndicator.setImageDrawable(drawable);

		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setMaxSize(imageList.size());
		levelIndicator.setImageLevel(position);

		ImageAdapter adapter = new ImageAdapter(this, imageList);
		gallery.setAdapter(adapter);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail_big_picture);
		initGallery();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on any picture closes the browser.
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Gallery positions are reduced modulo the list size before they update the indicator and
		// the saved position.
		levelIndicator.setImageLevel(position % imageList.size());
		this.position = position % imageList.size();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
