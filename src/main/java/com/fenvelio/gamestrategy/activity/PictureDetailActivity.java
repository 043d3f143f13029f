/*
 * Shows one picture set from the intent in a list and finishes on the back button. The adapter
 * gets the set's pictures and its title.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.PictureDetailAdapter;
import com.fenvelio.gamestrategy.bean.square.ParentPicture;

/**
 * 一个图集（intent 的 "picture"）的全部图片，点图打开大图浏览。
 */
public class PictureDetailActivity extends BaseActivity {

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_list);
		findViewById(R.id.linear_back).setOnClickListener(this);
		// The starting intent must carry a ParentPicture under "picture"; without it, picture is
		// null here.
		ParentPicture picture = (ParentPicture) getIntent().getSerializableExtra("picture");
		listView = (ListView) findViewById(R.id.picture_list);
		listView.setAdapter(new PictureDetailAdapter(this, picture.getPictures(), picture.getTitle()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_back) {
			finish();
		}
		// super.onClick runs after finish as well, so BaseActivity still gets the back click.
		super.onClick(v);
	}
}
