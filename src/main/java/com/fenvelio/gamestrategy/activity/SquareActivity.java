/*
 * A fragment that builds the "square" page: it inflates its layout once, starts LoadSquareTask,
 * and fills each section from squareData when refreshViews runs. The sections are activity
 * entries, a gift image, a picture banner pager with indicator, a video grid and an app grid. With
 * no data, the scroll content is hidden and the retry view shown; clicking retry reloads. Clicks
 * on section headers open list screens, and clicks on items open detail, web or download flows
 * depending on the data. squareData is the shared state that refreshViews, the bind methods and
 * onClick read.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.RecommendAppAdapter;
import com.fenvelio.gamestrategy.adapter.SqureBannerFragmentAdapter;
import com.fenvelio.gamestrategy.adapter.VideoGridAdapter;
import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import com.fenvelio.gamestrategy.bean.square.ParentPicture;
import com.fenvelio.gamestrategy.bean.square.SquareRespBody;
import com.fenvelio.gamestrategy.constom.NoscrollGridView;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

import java.util.List;

public class SquareActivity extends BaseFrament {
	private View rootView;

	private RelativeLayout loadingLayout;
	private RelativeLayout retryLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	private LinearLayout activityContainer;
	private RelativeLayout activityMoreLayout;
	private ImageView activityImage1;
	private ImageView activityImage2;
	private RelativeLayout giftLayout;
	private ImageView giftImage;
	private RelativeLayout pictureLayout;
	private ViewPager bannerPager;
	protected SquareRespBody squareData;
	private List<ParentPicture> pictures;
	private PageIndicator pageIndicator;
	private RelativeLayout videoLayout;
	private NoscrollGridView videoGrid;
	private VideoGridAdapter videoAdapter;
	private NoscrollGridView appGrid;
	private RecommendAppAdapter appAdapter;
	private ScrollView contentScroll;

	/**
	 * initial views
	 */
	private void initViews(final LayoutInflater inflater,
			final ViewGroup container) {
		// Content stays hidden until data arrives, so only the loading or retry views can show
		// before then.
		rootView = inflater.inflate(R.layout.activity_square, container, false);
		contentScroll = (ScrollView) rootView.findViewById(R.id.content_scroll);
		contentScroll.setVisibility(View.GONE);
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_layout);
		// emptyView
		retryLayout = (RelativeLayout) rootView.findViewById(R.id.retry_layout);
		emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
		emptyText = (TextView) rootView.findViewById(R.id.empty_text);
		retryLayout.setOnClickListener(this);

		activityContainer = (LinearLayout) rootView
				.findViewById(R.id.activity_ll);
		activityMoreLayout = (RelativeLayout) rootView
				.findViewById(R.id.activity_more_ll);
		activityImage1 = (ImageView) rootView
				.findViewById(R.id.activity_image1);
		activityImage2 = (ImageView) rootView
				.findViewById(R.id.activity_image2);
		activityMoreLayout.setOnClickListener(this);
		giftLayout = (RelativeLayout) rootView.findViewById(R.id.gift_ll);
		giftImage = (ImageView) rootView.findViewById(R.id.gift_image);
		giftLayout.setOnClickListener(this);
		
		pictureLayout = (RelativeLayout) rootView.findViewById(R.id.picture_ll);
		bannerPager = (ViewPager) rootView.findViewById(R.id.banner_pager);
		pageIndicator = (PageIndicator) rootView.findViewById(R.id.indicator);
		pictureLayout.setOnClickListener(this);

		videoLayout = (RelativeLayout) rootView.findViewById(R.id.video_ll);
		videoGrid = (NoscrollGridView) rootView.findViewById(R.id.top_grid);
		videoLayout.setOnClickListener(this);
		
		appGrid = (NoscrollGridView) rootView.findViewById(R.id.zuiRe_grid);
	}

	/**
	 * 数据加载过后，填充UI数据
	 */
	final void refreshViews() {
		// null data means the load produced nothing: the retry view is shown instead of the
		// content.
		if (null == squareData) {
			contentScroll.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		} else {
			contentScroll.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
			bindActivityEntries();
			bindGift();
			bindBanner();
			bindVideoList();
			bindAppList();
			// Asks the ScrollView to bring activityMoreLayout into view after binding. Any
			// exception is printed and ignored, so binding still counts as done.
			try {
				contentScroll.requestChildFocus(contentScroll.getChildAt(0),
						activityMoreLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void bindAppList() {
		//最热应用
		if (squareData.getAppList() != null) {
			appAdapter = new RecommendAppAdapter(getActivity(),
					squareData.getAppList(), RecommendAppAdapter.TYPE_NORMAL);
			appGrid.setAdapter(appAdapter);
		}
	}

	private void bindVideoList() {
		// The video grid gets an adapter only for a non-empty list. The adapter is also the grid's
		// scroll listener.
		if (squareData.getVideoList() != null) {
			if (squareData.getVideoList() == null
					|| squareData.getVideoList().size() == 0) {
			} else {
				videoAdapter = new VideoGridAdapter(squareData.getVideoList(),
						getActivity());
				videoGrid.setAdapter(videoAdapter);
				videoGrid.setOnScrollListener(videoAdapter);
			}
		}
	}

	/**
	 * The banner is full width and 5/12 as tall, e.g. 1080 px gives 450 px. The offscreen limit of
	 * size-1 keeps every page alive. The pager starts at item size*1000, e.g. 4 pictures give
	 * 4000, while the indicator is set to page 0.
	 */
	private void bindBanner() {
		if (squareData.getPicture() != null) {
			if (squareData.getPicture() == null
					|| squareData.getPicture().size() == 0) {

			} else {
				pictures = squareData.getPicture();
				int screenWidth = MobileDeviceUtil
						.getInstance(getActivity()).getScreenWidth();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						screenWidth, screenWidth / 12 * 5);
				bannerPager.setLayoutParams(params);
				SqureBannerFragmentAdapter adapter = new SqureBannerFragmentAdapter(
						getActivity(), getChildFragmentManager(), pictures,
						bannerPager, pageIndicator);
				bannerPager.setAdapter(adapter);
				bannerPager.setOffscreenPageLimit(pictures.size() - 1);

				pageIndicator.setWidth(12);
				pageIndicator.setMargin(4);
				pageIndicator.setTotalPageSize(pictures.size());
				pageIndicator.setCurrentPage(0);
				bannerPager.setCurrentItem(pictures.size() * 1000);
			}
		}
	}

	/**
	 * Only the first pack is shown, full width (-1 is MATCH_PARENT) and 5/18 of the screen width
	 * tall, e.g. 1080 px gives 60*5 = 300 px.
	 */
	private void bindGift() {
		if (squareData.getPackList() != null) {
			if (squareData.getPackList() == null
					|| squareData.getPackList().size() == 0) {
			} else {
				giftImage.setOnClickListener(this);
				int screenWidth = MobileDeviceUtil
						.getInstance(getActivity()).getScreenWidth();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						-1, screenWidth / 18 * 5);
				giftImage.setLayoutParams(params);
				ImageUtils.with(getActivity()).loadImage(
						squareData.getPackList().get(0).getConverImg(),
						giftImage, R.drawable.default_logo, 0.0f);
			}
		}
	}

	/**
	 * Fewer than two activities hide the whole block. Otherwise entries 0 and 1 fill two images,
	 * each half the width and 5/18 as tall, e.g. 540 x 300 on a 1080 px screen.
	 */
	private void bindActivityEntries() {
		if (squareData.getActivitys() == null
				|| squareData.getActivitys().size() == 0
				|| squareData.getActivitys().size() == 1) {
			activityContainer.setVisibility(View.GONE);
		} else {
			activityContainer.setVisibility(View.VISIBLE);

			activityImage1.setOnClickListener(this);
			activityImage2.setOnClickListener(this);
			int screenWidth = MobileDeviceUtil
					.getInstance(getActivity()).getScreenWidth();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / 2, screenWidth / 18 * 5);
			activityImage1.setLayoutParams(params);
			activityImage2.setLayoutParams(params);
			ImageUtils.with(getActivity()).loadImage(
					squareData.getActivitys().get(0).getSmallimg(),
					activityImage1, R.drawable.default_logo, 0.0f);
			ImageUtils.with(getActivity()).loadImage(
					squareData.getActivitys().get(1).getSmallimg(),
					activityImage2, R.drawable.default_logo, 0.0f);
		}
	}

	/**
	 * Can run again from retry; the task gets this fragment, the host activity and loadingLayout.
	 */
	public void loadData() {
		LoadSquareTask task = new LoadSquareTask(SquareActivity.this,
				getActivity(), loadingLayout, false);
		AsyncUtils.execute(task);
	}

	/**
	 * Click type 1 opens a web page, 2 a category list with the url as categoryId, 3 a game detail
	 * with the url as gid, and 4 starts a direct download. Any other value does nothing. index
	 * must be below the activity count, which bindActivityEntries guarantees for 0 and 1.
	 */
	private void openActivityItem(int index) {
		ActivityInfo ai = squareData.getActivitys().get(index);
		Intent openIntent = null;
		switch (ai.getClicktype()) {
		case 1:
			openIntent = new Intent();
			openIntent.setClass(getActivity(), CommonWebActivity.class);
			openIntent.putExtra("title", ai.getTitle());
			openIntent.putExtra("url", ai.getUrl());
			break;
		case 2:
			openIntent = new Intent(getActivity(),
					SpecialAppListActivity.class);
			openIntent.putExtra("categoryId", ai.getUrl());
			openIntent.putExtra("title", ai.getTitle());
			break;
		case 3:
			openIntent = new Intent();
			openIntent.setClass(getActivity(), GameDetailActivity.class);
			openIntent.putExtra("gid", ai.getUrl());
			openIntent.putExtra("appName", ai.getTitle());
			break;
		case 4:
			CommonUtility.directDown(getActivity(), ai.getUrl());
			break;
		}
		if (openIntent != null)
			startActivity(openIntent);
	}

	/**
	 * 处理按钮点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_layout:
			loadData();
			break;
		case R.id.activity_more_ll:
			Intent activityIntent = new Intent(getActivity(),
					ActivityListActivity.class);
			startActivity(activityIntent);
			break;
		case R.id.activity_image1:
			openActivityItem(0);
			break;
		case R.id.activity_image2:
			openActivityItem(1);
			break;
		case R.id.gift_ll:
			Intent giftIntent = new Intent(getActivity(), HomeGiftActivity.class);
			startActivity(giftIntent);
			break;
		// Opens the detail of the first pack, the same one whose cover bindGift shows.
		case R.id.gift_image:
			Intent giftDetailIntent = new Intent(getActivity(),
					GiftDetailActivity.class);
			giftDetailIntent.putExtra("pack", squareData
					.getPackList().get(0));
			startActivity(giftDetailIntent);
			break;
		case R.id.picture_ll:
			Intent pictureIntentAll = new Intent(getActivity(),
					PictureListActivity.class);
			startActivity(pictureIntentAll);
			break;
		case R.id.video_ll:
			Intent videoIntentAll = new Intent(getActivity(),
					VideoListActivity.class);
			startActivity(videoIntentAll);
			break;
			

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The view is built and loading started only on the first call; later calls return the
		// same view without reloading. Exceptions from either step are caught and dropped.
		if (null == rootView) {
			try {
				initViews(inflater, container);
				loadData();
			} catch (Exception e) {
			}
		}

		return rootView;
	}

}
