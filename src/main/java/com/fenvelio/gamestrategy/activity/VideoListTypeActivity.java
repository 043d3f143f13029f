package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 游戏页、游戏圈的"视频"页：一个游戏的视频列表，可点赞、点开播放。页面选中时由宿主调用 loadVideos。
 */
public class VideoListTypeActivity extends BaseFrament {

	public VideoListAdapter adapter;
	private View rootView;
	private ListView listView;
	private TextView emptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.video_list_layout, container, false);
			rootView.findViewById(R.id.video_title).setVisibility(View.GONE);
			listView = (ListView) rootView.findViewById(R.id.video_list_view);
			emptyText = (TextView) rootView.findViewById(R.id.video_empty_text);
			listView.setEmptyView(emptyText);
		}
		return rootView;
	}

	/**
	 * 加载视频：type 视频类型，gid 游戏编号，more 为 true 时接在已有列表后面。
	 */
	public void loadVideos(String type, String gid, final boolean more) {
		AsyncUtils.execute(new VideoListTask(getActivity(), null, false, type, gid, 1) {
			@Override
			public void onPost(boolean ok, Data<VideoListRespBody> data, String msg) {
				if (!ok || data.getHead().getSt() != 200 || getActivity() == null || listView == null) {
					CommonUtility.showToast(context, msg);
					return;
				}
				if (adapter == null || !more) {
					adapter = new VideoListAdapter(getActivity(), new ArrayList<GameVideo>());
					listView.setAdapter(adapter);
				}
				adapter.addVideos(data.getBody().getVideos());
			}
		});
	}
}
