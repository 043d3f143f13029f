package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.VideoListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.square.GameVideo;
import com.fenvelio.gamestrategy.bean.square.VideoListRespBody;
import com.fenvelio.gamestrategy.task.VideoListTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 广场的"精彩视频"：所有游戏的视频列表，可点赞、点开播放。
 */
public class VideoListActivity extends BaseActivity {

	VideoListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list_layout);
		TextView titleView = (TextView) findViewById(R.id.video_title);
		titleView.setText(getString(R.string.video_list_title));
		CommonUtility.setBackImg(this, titleView);
		titleView.setOnClickListener(this);
		final ListView listView = (ListView) findViewById(R.id.video_list_view);
		listView.setEmptyView(findViewById(R.id.video_empty_text));
		adapter = new VideoListAdapter(this, new ArrayList<GameVideo>());
		listView.setAdapter(adapter);
		AsyncUtils.execute(new VideoListTask(this, null, true, "", "", 1) {
			@Override
			public void onPost(boolean ok, Data<VideoListRespBody> data, String msg) {
				if (!ok || data.getHead().getSt() != 200) {
					CommonUtility.showToast(VideoListActivity.this, msg);
					return;
				}
				adapter.addVideos(data.getBody().getVideos());
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.video_title) {
			finish();
		}
		super.onClick(v);
	}
}
