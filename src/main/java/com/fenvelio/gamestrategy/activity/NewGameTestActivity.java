/*
 * A BaseFrament that shows evaluations in a DropDownListView, with a banner pager as a header.
 * onCreateView inflates the layout and builds the views, then either starts the first load or,
 * when evaluationList is already set, reattaches the kept adapter and rebuilds the banners from
 * respBody for the new view. loadEvaluations starts an EvaluationListTask for the current
 * pageIndex and keeps it in reqTask so that onDestroyView can cancel it. Tapping an item opens
 * InfoDetailWebActivity with request code 100, and the like count returned in the result is
 * written back into the list.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.HeaderBannerFragmentAdapter;
import com.fenvelio.gamestrategy.adapter.InformationAdapter;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;
import com.fenvelio.gamestrategy.bean.evaluation.EvaluationRespBody;
import com.fenvelio.gamestrategy.bean.home.BannerInfo;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.task.EvaluationReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.List;

/**
 * 评测fragment
 */
public class NewGameTestActivity extends BaseFrament implements AdapterView.OnItemClickListener,DropDownListView.IXListViewListener {
	private View rootView;
	private List<BannerInfo> banners;//轮播图
	private ViewPager bannerPager;//轮播图
	private PageIndicator pageIndicator;//翻页页码
	DropDownListView listView;//信息列表  
	private RelativeLayout loadingLayout;//信息列表布局
	RelativeLayout retryLayout; // 网络访问异常提示界面布局
	private ImageView retryImage; // 网络访问异常提示界面图标
	private TextView retryText; // 网络访问异常提示界面文本
	/**
	 * Set to true by onRefresh and onLoadMore and never cleared in this class; while it is true,
	 * further pulls are ignored.
	 */
	boolean isLoading;
	private EvaluationReqTask reqTask;
	private HeaderBannerFragmentAdapter bannerAdapter;
	public InformationAdapter adapter;
	/**
	 * Reset to 1 by onRefresh. Page 1 is the only page that gets the full loading layout.
	 */
	int pageIndex = 1;
	/**
	 * Read by showBanners and onCreateView but not assigned here; it is kept across view rebuilds
	 * so the banners can be shown again.
	 */
	EvaluationRespBody respBody;
	/**
	 * Null means nothing has been loaded yet; onCreateView uses this to choose between loading and
	 * reusing the data.
	 */
	public List<Evaluation> evaluationList;
	private void initViews() {
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.old_new_information_fragment_banner, null);
		bannerPager = (ViewPager) headerView.findViewById(R.id.banner_pager);//轮播图
		pageIndicator = (PageIndicator) headerView.findViewById(R.id.page_indicator);
		listView = (DropDownListView) rootView.findViewById(R.id.dropDownListView);
		listView.setOnBottomStyle(true);
		listView.setOnItemClickListener(this);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layLoading);
		retryLayout = (RelativeLayout) rootView.findViewById(R.id.layEmpty); // 网络访问异常提示界面布局
		retryImage = (ImageView) rootView.findViewById(R.id.imgEmpty); // 网络访问异常提示界面图标
		retryText = (TextView) rootView.findViewById(R.id.txtEmpty); // 网络访问异常提示界面文本
		retryLayout.setOnClickListener(this);
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			retryImage.setBackgroundResource(R.drawable.info_refresh);
			retryText.setText(getString(R.string.empty_try_again));
		} else {
			retryImage.setBackgroundResource(R.drawable.info_list_disconnect);
			retryText.setText(getString(R.string.empty_err));
		}

		// setPadding takes pixels, not dp.
		headerView.setPadding(10, 0, 10, 10);
		// The header is added before any adapter is set, which older ListView versions require. It
		// takes a row position, so items start at position 2.
		listView.addHeaderView(headerView);
		listView.setXListViewListener(this);
	}
	
	/** 设置轮播图 */
	final void showBanners() {
		// Nothing changes when the response has no banner list.
		if (respBody.getBanners() != null) {
			int width = MobileDeviceUtil.getInstance(getActivity())
					.getScreenWidth();
			// 图片高宽比例5:12
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
					width, width / 12 * 5);
			bannerPager.setLayoutParams(bannerParams);
			List<BannerInfo> oldBanners = banners;
			banners = respBody.getBanners();
			if (banners != null && banners.size() > 0) {
				// The adapter is built when there is none or a response brings a different banner
				// list; otherwise only notifyDataSetChanged is called.
				if (bannerAdapter == null || oldBanners != banners) {
					bannerAdapter = new HeaderBannerFragmentAdapter(getActivity(),getChildFragmentManager(), banners, bannerPager, pageIndicator);
					bannerPager.setAdapter(bannerAdapter);
					// Keeps every banner page alive: 4 banners give a limit of 3.
					bannerPager.setOffscreenPageLimit(banners.size() - 1);
					pageIndicator.setWidth(12);
					pageIndicator.setMargin(4);
					pageIndicator.setTotalPageSize(banners.size());
					pageIndicator.setCurrentPage(0);
					// Starts at item banners.size() * 1000, for example 4000 for four banners.
					// That is a multiple of the banner count, and the indicator is set to page 0
					// to match.
					bannerPager.setCurrentItem(banners.size() * 1000);
				} else {
					bannerAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	public void loadEvaluations(){
		// Later pages receive null instead of the loading layout, so they load without the
		// full-screen progress view. The new task replaces reqTask, so only the newest task can be
		// cancelled.
		reqTask = new EvaluationListTask(this, getActivity(),
				1 == pageIndex ? loadingLayout : null, false,2,pageIndex);
		AsyncUtils.execute(reqTask);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Context thisContext = getActivity();
		// Code 100 matches startActivityForResult in onItemClick. Both extras default to 0, so a
		// result without mPosition updates the first evaluation; evaluationList and adapter must
		// already be set.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			int mPosition = data.getIntExtra("mPosition", 0);
			int like = data.getIntExtra("likes", 0);
			evaluationList.get(mPosition).setLikes(like);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layEmpty:
			loadEvaluations();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.online_review_list_layout,
					container, false);
		} catch (Exception e) {
			// The exception is only printed, and execution continues with initViews.
			e.printStackTrace();
		}
		initViews();
		// 评测是资讯的第一页，翻页回调不会为它触发，第一次在这里加载
		if (evaluationList == null) {
			loadEvaluations();
		} else {
			// The adapter outlives the view, so the new ListView gets the same adapter and its
			// data back without a request.
			if (adapter != null) {
				listView.setAdapter(adapter);
			}
			if (respBody != null) {
				// The new ViewPager has no adapter, so clearing bannerAdapter makes showBanners
				// build and attach one instead of only calling notifyDataSetChanged.
				bannerAdapter = null;
				showBanners();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (reqTask != null) {
			// Drops the request when the view goes away, so the task is not left running for a
			// view that no longer exists.
			reqTask.cancel(true);
			reqTask = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// 前两项是列表头和轮播图
		if(position >1){
		// Example: position 2 is the first evaluation, index 0. The same index is sent as
		// mPosition and returned in onActivityResult.
		int mPosition = position-2;
		Intent intent = new Intent(getActivity(), InfoDetailWebActivity.class);
		intent.putExtra("url", evaluationList.get(mPosition).getContent());
		intent.putExtra("title", getString(R.string.round_game_test));
		intent.putExtra("favTitle",evaluationList.get(mPosition).getTitle());
		intent.putExtra("type", GameInfoActivity.TAB_KEY_NEW);
		// The id is sent as a String.
		intent.putExtra("id", evaluationList.get(mPosition).getId()+"");
		intent.putExtra("like", evaluationList.get(mPosition).getLikes());
		intent.putExtra("mPosition", mPosition);
		this.startActivityForResult(intent, 100);/* 信息详情页面 */
		}
	}
	
	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			// Returns to the first page, so this load shows the loading layout again.
			pageIndex = 1;
			loadEvaluations();
		}
	}
	
	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			loadEvaluations();
		}
	}

	}
