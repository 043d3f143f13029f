package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.WapGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 游戏库的“网页游戏”页：列出可在线玩的游戏，点“在线玩”打开 OurGameActivity。GameBoxActivity 在切到本页且列表为空时调用 loadGames。
 */
public class WapGameListActivity extends BaseFrament {

	private View rootView;
	private ListView listView;
	private RelativeLayout progressLayout;
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	/** 网页游戏 */
	ArrayList<InstalledPkgs> games;

	public GameAdapter listAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.list_main, container, false);
			listView = (ListView) rootView.findViewById(R.id.listView);
			progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
			emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
			emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
			emptyText = (TextView) rootView.findViewById(R.id.emptyText);
			emptyLayout.setOnClickListener(this);
		}
		return rootView;
	}

	public void loadGames() {
		AsyncUtils.execute(new WapGameRequestTask(getActivity(), progressLayout, false) {
			@Override
			public void handleResult(boolean status, Data<NewGuideRespBody> data, String message) {
				handleLoginStatus(data);
				if (getActivity() == null) {
					return;
				}
				if (status && 200 == data.getHead().getSt() && data.getBody() != null
						&& data.getBody().getGuides() != null) {
					games = data.getBody().getGuides();
				} else {
					games = new ArrayList<InstalledPkgs>();
					CommonUtility.showToast(getActivity(), message);
				}
				listAdapter = new GameAdapter(getActivity(), games, 4, false, listView, "");
				listView.setAdapter(listAdapter);
				if (CommonUtility.isNetworkAvailable(getActivity())) {
					emptyImage.setBackgroundResource(R.drawable.emptyimage);
					emptyText.setText(getString(R.string.click_again));
				} else {
					emptyImage.setBackgroundResource(R.drawable.image_empty_netzero);
					emptyText.setText(getString(R.string.check_network));
				}
				listView.setEmptyView(emptyLayout);
			}
		}, new Void[0]);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emptyLayout) {
			loadGames();
		}
		super.onClick(v);
	}
}
