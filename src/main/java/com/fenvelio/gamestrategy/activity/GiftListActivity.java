/*
 * Shows a paged list of free gift packs under a header with the user's score and a rule link.
 * loadGifts stores the game id and runs GiftListLoadTask with the current pageIndex and an append
 * flag. showPacks then either appends to the adapter or replaces it, and refreshes the score line.
 * onScroll requests more rows with append set once the last row is visible, using canLoadMore so
 * that continued scrolling does not start repeated requests. Results from started activities
 * either redraw the rows or reload without appending.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GiftMianAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.GiftMainRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 免费礼包列表界面
 */
@SuppressLint("ValidFragment")
public class GiftListActivity extends BaseFrament implements
		AbsListView.OnScrollListener {

	/** 根view */
	private View rootView;

	/** 礼品列表 */
	public GiftMianAdapter adapter;

	/** 列表view */
	private ListView listView;

	/** 读取时进度框 */
	private RelativeLayout progressLayout;

	/** 失败点击提示 */
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	/** 标签id */
	private String gameId;

	/** 是否可以加载更多 */
	boolean canLoadMore = true;

	/** 页数 */
	int pageIndex = 1;
	
	private TextView scoreView;
	private TextView ruleView;

	/** 是否立即加载 */
	private boolean nowLoad;

	/** 加载请求 */
	private GiftMainRequestTask loadTask;

	public static final GiftListActivity newInstance(boolean nowLoad) {
		GiftListActivity fragment = new GiftListActivity();
		Bundle bundle = new Bundle();
		bundle.putBoolean("nowLoad", nowLoad);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 初始化界面
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater
				.inflate(R.layout.list_main, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		progressLayout = (RelativeLayout) rootView
				.findViewById(R.id.progressLayout);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		// Taps on both emptyLayout and the header's ruleView are routed to this fragment's
		// onClick.
		emptyLayout.setOnClickListener(this);
		//列表头显示
		View topView = View.inflate(getActivity(), R.layout.gift_main_list_header, null);
		scoreView = (TextView) topView.findViewById(R.id.scoreView);
		ruleView = (TextView) topView.findViewById(R.id.ruleView);
		// The header is added before any adapter is set, and it counts in the totals onScroll
		// receives.
		listView.addHeaderView(topView);
		listView.setOnScrollListener(this);
		ruleView.setOnClickListener(this);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从登陆界面回来
		switch (resultCode) {
		case 100:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case 200:
			loadGifts(getActivity(), gameId, false);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化设置适配器
	 */
	void showPacks(List<Pack> packs, boolean append) {
		// Appending needs an adapter already created by an earlier non-append call.
		if (append) {
			adapter.appendPacks(packs);
		} else {
			adapter = new GiftMianAdapter(getActivity(), this, packs,
					false, progressLayout,"",  null);
			listView.setAdapter(adapter);
		}
		
		// A stored score of 0 shows the no-score text; any other value is formatted into the score
		// string.
		if (PreferenceUtils.getIntValue("score", 0)==0) {
			scoreView.setText(getString(R.string.gift_main_score_no));
		}else {
			scoreView.setText(String.format(getString(R.string.gift_main_score), PreferenceUtils.getIntValue("score", 0)));
		}
	}

	/**
	 * 失败时显示
	 */
	protected void refreshEmptyView() {
		// The message is chosen from the network state at the moment this runs.
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			emptyImage.setBackgroundResource(R.drawable.emptyimage);
			emptyText.setText(getString(R.string.gift_loading_details));
		} else {
			emptyImage.setBackgroundResource(R.drawable.image_empty_netzero);
			emptyText.setText(getString(R.string.check_network));
		}
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * 加载数据
	 */
	public void loadGifts(Context context, String gameId, boolean append) {
		this.gameId = gameId;
		// "-1" is the id onCreateView uses for its first load; it also puts 23 under key 3 in
		// sortOrderMap.
		if ("-1".equals(gameId)) {
			GlobalApplication.sortOrderMap.put(3, 23);
		}
		// Each call replaces loadTask, so onDestroyView cancels only the newest request.
		loadTask = new GiftListLoadTask(
				this, context, progressLayout, false, gameId, pageIndex, append);
		AsyncUtils.execute(loadTask);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		nowLoad = getArguments().getBoolean("nowLoad");
		// rootView survives onDestroyView, so a recreated view returns the same hierarchy without
		// another load.
		if (rootView == null) {
			initViews(inflater, container);
			if (nowLoad) {
				gameId = "-1";
				loadGifts(getActivity(), gameId, false);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (loadTask != null) {
			// cancel returns true only when the task had not yet completed, and then canLoadMore
			// is reopened so a later scroll can load again.
			if (loadTask.cancel(true)) {
				canLoadMore = true;
			}
		}
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Visibility changes are only logged.
		if (isVisibleToUser) {
			BDebug.d("visible", "inset gift  true");
		} else {
			BDebug.d("visible", "inset  gift false");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emptyLayout:
			loadGifts(getActivity(), gameId, false);
			break;
		case R.id.ruleView:
			// The rule URL comes from the cached JSON under "parameterConfig", and the page opens
			// only when that parse yields an object.
			Data<ShareContentRespBody> parameterConfig = JSON.parseObject(PreferenceUtils.getStringValue("parameterConfig", ""), new TypeReference<Data<ShareContentRespBody>>() {
			});
			if (parameterConfig != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CommonWebActivity.class);
				intent.putExtra("title", getString(R.string.gift_main_magin_rule));
				intent.putExtra("url", parameterConfig.getBody().getGoldRuleUrl());
				intent.putExtra("share", false);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end test fires whenever the last row is on screen, e.g. first 8, visible 5, total
		// 13. With only the header shown, 0 + 1 == 1 also matches, so an adapter with rows is
		// required as well.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (canLoadMore && adapter != null && adapter.getCount() > 0) {
				// canLoadMore is lowered before loading, so further scroll events at the bottom do
				// not start duplicate requests.
				canLoadMore = false;
				loadGifts(getActivity(), gameId, true);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
