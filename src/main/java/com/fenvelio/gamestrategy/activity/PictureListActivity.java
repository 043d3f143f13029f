/*
 * Lists all picture sets. onCreate attaches an empty adapter and then starts PictureListTask. That
 * task calls showPictures with the server's list, which is appended to the adapter's contents.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.PictureListAdapter;
import com.fenvelio.gamestrategy.bean.square.ParentPicture;
import com.fenvelio.gamestrategy.util.AsyncUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场的图集列表：各图集的封面、标题和张数，点击打开大图浏览。
 */
public class PictureListActivity extends BaseActivity {

	ListView listView;

	PictureListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_list);
		findViewById(R.id.linear_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.picture_list);
		// The adapter starts empty so the list is attached and usable before the response arrives.
		adapter = new PictureListAdapter(this, new ArrayList<ParentPicture>());
		listView.setAdapter(adapter);
		// A null loading view with showLoadingView false means no loading indicator is shown.
		AsyncUtils.execute(new PictureListTask(this, null, false), new Void[0]);
	}

	/**
	 * Appends rather than replaces, so calling it twice shows both lists.
	 */
	void showPictures(List<ParentPicture> pictures) {
		adapter.appendPictures(pictures);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_back) {
			finish();
		}
		super.onClick(v);
	}
}
