/*
 * Builds the home screen fragment: it inflates one layout, hides the content, then fills the
 * banner pager, four entry buttons, a featured game, the newest-game block, a row of activity
 * icons and a grid of game circles from a HomePageRespBody. Loading starts in onCreateView() if
 * GlobalApplication.initialized is already set. Otherwise the loading layout stays up until the
 * observer callback update() runs. The retry layout also calls loadHomePage(). showHomePage()
 * binds every block, showLoadFailed() swaps in the retry view, and onClick() routes taps on each
 * block to its screen. Red new-dots compare server version strings with versions saved in
 * preferences when an entry is opened, and onResume() rechecks them.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameCircleGridAdapter;
import com.fenvelio.gamestrategy.adapter.HeaderBannerFragmentAdapter;
import com.fenvelio.gamestrategy.adapter.PersonPlayGameAdapter;
import com.fenvelio.gamestrategy.bean.Observer;
import com.fenvelio.gamestrategy.bean.home.BannerInfo;
import com.fenvelio.gamestrategy.bean.home.HomePageRespBody;
import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.NoscrollGridView;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends BaseFrament implements Observer {

	/**
	 * Response being shown. showHomePage() and onResume() do nothing while it is null, and
	 * onDestroyView() clears it so a recreated view does not reuse it.
	 */
	protected HomePageRespBody		homePage;

	/**
	 * Inflated once and kept. onCreateView() only builds views and starts a load while this is
	 * null, and onDestroyView() nulls it so the next onCreateView() starts over.
	 */
	private View					rootView;

	private TextView				headerTitleView;
	private ScrollView				contentScrollView;
	private RelativeLayout			retryLayout;
	private RelativeLayout			loadingLayout;
	private ImageView				retryIcon;
	private TextView				retryText;

	/** 巨幕 */
	private ViewPager				bannerPager;
	private PageIndicator			bannerIndicator;
	/**
	 * Set to homePage.getBanners() by bindBanners(). Its size drives the indicator page count and
	 * the pager's start item.
	 */
	private List<BannerInfo>		banners;

	/** 签到、礼包、排行、专题按钮区 */
	TextView						signInText;
	private TextView				giftText;
	private TextView				rankingText;
	private TextView				specialText;
	private ImageView				packNewDot;
	private ImageView				hotGameNewDot;
	private ImageView				specialNewDot;
	private RelativeLayout			signInLayout;
	private RelativeLayout			giftLayout;
	private RelativeLayout			rankingLayout;
	private RelativeLayout			specialLayout;

	/** 下载游戏区 */
	private RelativeLayout			gameLayout;
	private ImageView				gameLogo;
	private TextView				gameName;
	private RatingBar				gameRating;
	private TextView				gameDownInfo;
	private TextView				gameIntro;
	private Button					downloadButton;

	/** 最新攻略区 */
	private RelativeLayout			strategyLayout;

	/** 最新游戏区 */
	private ImageView				newGameCover;
	private LinearLayout			newGameContainer;
	private GridView				newGameGrid;
	private PersonPlayGameAdapter	playGameAdapter;

	/** 游戏圈区 */
	private LinearLayout			gameCircleContainer;
	private NoscrollGridView		gameCircleGrid;
	private GameCircleGridAdapter	gameCircleAdapter;

	/** 活动区 */
	private LinearLayout			activityIconContainer;
	private HorizontalScrollView	activityScrollView;
	/**
	 * One listener shared by every activity icon. Each icon carries its list index as its tag (see
	 * bindActivities()).
	 */
	private View.OnClickListener	activityClickListener	= new ActivityIconClickListener(this);

	public HomeActivity() {
	}

	/**
	 * Looks up every view in the inflated layout and routes clicks to this fragment. It must run
	 * before any bind method or onResume(), since they all use these fields. Content starts GONE
	 * so nothing shows until data is bound.
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_home_info_page_view, container, false);

		// 巨幕
		bannerPager = (ViewPager) rootView.findViewById(R.id.bannerPager);
		bannerIndicator = (PageIndicator) rootView.findViewById(R.id.home_header_indicator);
		contentScrollView = (ScrollView) rootView.findViewById(R.id.main_content_layout);
		contentScrollView.setVisibility(View.GONE);
		headerTitleView = (TextView) rootView.findViewById(R.id.main_header_title);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
		retryLayout = (RelativeLayout) rootView.findViewById(R.id.home_retry_layout);
		retryIcon = (ImageView) rootView.findViewById(R.id.retry_icon);
		retryText = (TextView) rootView.findViewById(R.id.retry_text);
		retryLayout.setOnClickListener(this);

		// 签到、礼包、排行、专题按钮区
		signInText = (TextView) rootView.findViewById(R.id.home_packge_sign_text);
		giftText = (TextView) rootView.findViewById(R.id.home_packge_gift_text);
		rankingText = (TextView) rootView.findViewById(R.id.home_packge_ranking_text);
		specialText = (TextView) rootView.findViewById(R.id.home_packge_special_text);
		packNewDot = (ImageView) rootView.findViewById(R.id.home_packge_gift_newdot);
		hotGameNewDot = (ImageView) rootView.findViewById(R.id.home_packge_ranking_newdot);
		specialNewDot = (ImageView) rootView.findViewById(R.id.home_packge_special_newdot);
		signInLayout = (RelativeLayout) rootView.findViewById(R.id.home_packge_sign_layout);
		giftLayout = (RelativeLayout) rootView.findViewById(R.id.home_packge_gift_layout);
		rankingLayout = (RelativeLayout) rootView.findViewById(R.id.home_packge_ranking_layout);
		specialLayout = (RelativeLayout) rootView.findViewById(R.id.home_packge_special_layout);
		signInLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		rankingLayout.setOnClickListener(this);
		specialLayout.setOnClickListener(this);

		// 下载游戏区
		gameLayout = (RelativeLayout) rootView.findViewById(R.id.home_game_layout);
		gameLogo = (ImageView) rootView.findViewById(R.id.home_game_logo);
		gameName = (TextView) rootView.findViewById(R.id.home_game_name);
		gameDownInfo = (TextView) rootView.findViewById(R.id.home_game_down_info);
		gameIntro = (TextView) rootView.findViewById(R.id.home_game_info);
		downloadButton = (Button) rootView.findViewById(R.id.home_game_downButton);
		gameRating = (RatingBar) rootView.findViewById(R.id.home_game_ratingbar);
		gameLayout.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		// 最新攻略区
		strategyLayout = (RelativeLayout) rootView.findViewById(R.id.home_game_strategy_layout);

		// 最新游戏区
		newGameCover = (ImageView) rootView.findViewById(R.id.home_new_game_coverImg);
		newGameContainer = (LinearLayout) rootView.findViewById(R.id.homge_new_game_container);
		newGameGrid = (GridView) rootView.findViewById(R.id.home_new_game_game_grid);

		// 活动区
		activityIconContainer = (LinearLayout) rootView.findViewById(R.id.home_activity_container);
		activityScrollView = (HorizontalScrollView) rootView.findViewById(R.id.home_activity_scrollView);

		// 游戏圈区
		gameCircleContainer = (LinearLayout) rootView.findViewById(R.id.home_game_circle_containet);
		gameCircleGrid = (NoscrollGridView) rootView.findViewById(R.id.home_game_circle_grid);

		// The download button shows only when the isShowDownBtn preference is true. INVISIBLE
		// rather than GONE keeps its space in the layout.
		if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
			downloadButton.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Either starts loading now, or shows the loading layout and waits for update(), which hides
	 * it and loads.
	 */
	private void loadWhenInitialized() {
		if (!GlobalApplication.initialized) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadHomePage();
		}
	}

	/**
	 * Binds every block from homePage in a fixed order, reveals the content and hides the retry
	 * view. The bind methods read homePage without their own null check, so they rely on the null
	 * test here.
	 */
	final void showHomePage() {
		if (homePage == null) {
		} else {
			retryLayout.setVisibility(View.GONE);
			contentScrollView.setVisibility(View.VISIBLE);
			bindBanners();
			bindEntries();
			bindFeaturedGame();
			bindNewGame();
			bindActivities();
			bindGameCircles();
			// Asks the scroll view to bring the header title into view after rebinding. An
			// exception here is printed and ignored, so the blocks already bound stay visible.
			try {
				contentScrollView.requestChildFocus(contentScrollView.getChildAt(0),
						headerTitleView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides the circle block for a null or empty group list. Otherwise it builds a new adapter on
	 * each bind, and that adapter also serves as the grid's scroll listener.
	 */
	private void bindGameCircles() {
		if (homePage.getGroups() == null || (homePage.getGroups() != null && homePage.getGroups().size() == 0)) { // 无游戏圈
			gameCircleContainer.setVisibility(View.GONE);
		} else { // 有游戏圈
			gameCircleContainer.setVisibility(View.VISIBLE);
			gameCircleAdapter = new GameCircleGridAdapter(homePage.getGroups(), getActivity());
			gameCircleGrid.setAdapter(gameCircleAdapter);
			gameCircleGrid.setOnScrollListener(gameCircleAdapter);
			gameCircleGrid.setOnItemClickListener(new HomeCircleItemClickListener(this));
		}

	}

	/**
	 * Rebuilds the horizontal row of activity icons, one ImageView per ActivityInfo. Example on a
	 * 1080 px screen: width = 1080 / 3 * 2 = 720 and height = 720 / 12 * 5 = 300. Each icon after
	 * the first gets a 10 px left margin. Integer division runs first, so a 1000 px screen gives
	 * 333 * 2 = 666 wide and 666 / 12 * 5 = 55 * 5 = 275 high.
	 */
	private void bindActivities() {
		int widthDiff = 10; // 每个活动图标宽度间隔
		int iconCount = 3; // 图标宽度取屏幕宽度的 2/3

		if (homePage.getActivitys() == null || (homePage.getActivitys() != null && homePage.getActivitys().size() == 0)) { // 不显示活动
			activityScrollView.setVisibility(View.GONE);
		} else { // 显示活动
			activityScrollView.setVisibility(View.VISIBLE);
			activityIconContainer.removeAllViews(); // 首页重新加载（本机游戏变动时）不重复添加图标
			List<ActivityInfo> acts = homePage.getActivitys();
			String coverUrl = "";
			for (int i = 0; i < acts.size(); i++) {
				coverUrl = acts.get(i).getIndexcoverimg();
				ImageView icon = new ImageView(getActivity());
				// The index is the only per-icon data, which lets the shared listener tell icons
				// apart.
				icon.setTag(Integer.valueOf(i));
				icon.setScaleType(ImageView.ScaleType.FIT_XY);
				icon.setOnClickListener(activityClickListener);
				// Added before reading layout params. LinearLayout.addView() gives the child
				// generated LinearLayout.LayoutParams, so the cast below works; before adding,
				// getLayoutParams() would return null.
				activityIconContainer.addView(icon);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
				params.width = MobileDeviceUtil.getInstance(getActivity()).getScreenWidth() / iconCount * 2;
				params.height = params.width / 12 * 5; // 图片比例为 12:5
				if (i > 0) {
					params.leftMargin = widthDiff;
				}
				icon.setLayoutParams(params);
				ImageUtils.with(getActivity()).loadImage(coverUrl, icon, R.drawable.default_pic, 0.0f);
			}
		}
	}

	/**
	 * Runs only when a new-game block exists. It sizes the container to screen width times 5/18
	 * (1080 px gives 1080 / 18 * 5 = 300 px), loads the cover and fills the grid. The cover and
	 * latest-strategy click handlers are attached only here, so onClick() reads getNewGame() for
	 * the cover without a null check.
	 */
	private void bindNewGame() {
		if (homePage.getNewGame() != null) { // 显示最新游戏
			int screenWidth = MobileDeviceUtil.getInstance(getActivity()).getScreenWidth();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 18 * 5);
			newGameContainer.setLayoutParams(params);
			ImageUtils.with(getActivity()).loadImage(homePage.getNewGame().getCoverImg(), newGameCover, R.drawable.default_pic, 0.0f);
			playGameAdapter = new PersonPlayGameAdapter(getActivity(), homePage.getNewGame().getGames());
			newGameGrid.setAdapter(playGameAdapter);
			strategyLayout.setOnClickListener(this);
			newGameCover.setOnClickListener(this);
		}

	}

	/**
	 * Fills the featured game card when one is present. The download line joins the download
	 * count, the download string and the size with no separators.
	 */
	private void bindFeaturedGame() {
		if (homePage.getGame() != null) { // 显示游戏信息
			ImageUtils.with(getActivity()).loadImage(homePage.getGame().getLogoUrl(), gameLogo, R.drawable.default_other, 5.0f);
			gameName.setText(homePage.getGame().getAppName());
			gameRating.setRating(homePage.getGame().getScore());
			gameDownInfo.setText(homePage.getGame().getDownNum() + getString(R.string.download) + homePage.getGame().getSize());
			gameIntro.setText((homePage.getGame().getIntro()));
		}
	}

	/**
	 * Sets the pager to full screen width at a 12:5 height, so 1080 px gives 450 px. It starts the
	 * pager at item banners.size() * 1000, e.g. 4000 for four banners. That is a multiple of the
	 * banner count and lines up with indicator page 0 set just before.
	 */
	private void bindBanners() {
		if (homePage.getBanners() != null) { // 显示巨幕广告
			int screenWidth = MobileDeviceUtil.getInstance(getActivity()).getScreenWidth();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 12 * 5); // 图片比例为 12:5
			bannerPager.setLayoutParams(params);
			banners = homePage.getBanners();
			HeaderBannerFragmentAdapter headerBannerFragmentAdapter = new HeaderBannerFragmentAdapter(HomeActivity.this.getActivity(),
					HomeActivity.this.getChildFragmentManager(), banners, bannerPager, bannerIndicator);
			bannerPager.setAdapter(headerBannerFragmentAdapter);
			// Keeps every other banner page alive, e.g. 3 for four banners. An empty list gives
			// -1, which ViewPager replaces with its default of 1.
			bannerPager.setOffscreenPageLimit(banners.size() - 1);
			bannerIndicator.setWidth(12);
			bannerIndicator.setMargin(4);
			bannerIndicator.setTotalPageSize(banners.size());
			bannerIndicator.setCurrentPage(0);
			bannerPager.setCurrentItem(banners.size() * 1000, false);
		}
	}

	/**
	 * Draws the sign-in state and the three new-dots. getIsSignIn() == 0 means not signed in; any
	 * other value shows the signed-in text and icon. setBounds is needed because
	 * setCompoundDrawables draws each drawable at its own bounds, which start empty.
	 */
	private void bindEntries() {
		signInText = (TextView) rootView.findViewById(R.id.home_packge_sign_text);
		packNewDot = (ImageView) rootView.findViewById(R.id.home_packge_gift_newdot);
		hotGameNewDot = (ImageView) rootView.findViewById(R.id.home_packge_ranking_newdot);
		if (homePage.getIsSignIn() == 0) { // 未签到
			signInText.setText(getActivity().getResources().getString(R.string.sign));
			Drawable drawable = getResources().getDrawable(R.drawable.sign_in_btn_0);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			signInText.setCompoundDrawables(null, drawable, null, null);
		} else {
			signInText.setText(getActivity().getResources().getString(R.string.already_signed));
			Drawable drawable = getResources().getDrawable(R.drawable.sign_in_btn_1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			signInText.setCompoundDrawables(null, drawable, null, null);
		}

		// A dot shows whenever the saved version differs from the server's, including when the
		// server version is null. onClick() saves the version when the entry is opened, so the dot
		// is hidden on return.
		if (PreferenceUtils.getStringValue("packVersion", "").equals(homePage.getPackVersion())) {
			packNewDot.setVisibility(View.GONE);
		} else {
			packNewDot.setVisibility(View.VISIBLE);
		}

		if (PreferenceUtils.getStringValue("hotGameVersion", "").equals(homePage.getHotGameVersion())) {
			hotGameNewDot.setVisibility(View.GONE);
		} else {
			hotGameNewDot.setVisibility(View.VISIBLE);
		}

		if (PreferenceUtils.getStringValue("specialVersion", "").equals(homePage.getSpecialVersion())) {
			specialNewDot.setVisibility(View.GONE);
		} else {
			specialNewDot.setVisibility(View.VISIBLE);
		}

		// Copies the server's version strings into static fields on GlobalApplication on every
		// bind.
		GlobalApplication.newGameVersion = homePage.getNewGameVersion();
		GlobalApplication.hotGameVersion = homePage.getHotGameVersion();
		GlobalApplication.eliteGameVersion = homePage.getGreatGameVersion();
		GlobalApplication.specialVersion = homePage.getSpecialVersion();
	}

	/**
	 * Runs a SignInTask holding this fragment. onClick() calls it only when logged in and not yet
	 * signed in.
	 */
	private void signIn() {
		AsyncUtils.execute(new SignInTask(HomeActivity.this, getActivity(), null, true), new Void[0]);
	}

	/**
	 * Chooses the retry art and text by connectivity: load-failed when a network is available,
	 * no-network otherwise. It then hides the content behind the retry view.
	 */
	protected void showLoadFailed() {
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			retryIcon.setBackgroundResource(R.drawable.load_fail);
			retryText.setText(getString(R.string.load_fail));
		} else {
			retryIcon.setBackgroundResource(R.drawable.no_network);
			retryText.setText(getString(R.string.retry));
		}
		retryLayout.setVisibility(View.VISIBLE);
		contentScrollView.setVisibility(View.GONE);
	}

	/**
	 * Each call starts a new HomePageLoadTask holding this fragment and the loading layout. It is
	 * used at startup, by update() and by the retry tap.
	 */
	public void loadHomePage() {
		AsyncUtils.execute(new HomePageLoadTask(HomeActivity.this, getActivity(), loadingLayout, false), new Void[0]);
	}

	/**
	 * Dispatches taps by view id. Opening gift, ranking or special first saves that entry's server
	 * version, so onResume() hides its dot. The game card and download button return early,
	 * skipping super.onClick(), when there is no featured game.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.home_packge_sign_layout: // 签到
			// When not logged in, opens the login screen with request code 100 instead of signing
			// in.
			if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
				if (homePage.getIsSignIn() == 0) {
					signIn();
				} else {
					CommonUtility.showToast(getActivity(), getResources().getString(R.string.had_sign));
				}
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), SelectLoginActivity.class);
				startActivityForResult(intent, 100);
				CommonUtility.showToast(getActivity(),
						getResources().getString(R.string.please_sig_in));
			}
			break;
		case R.id.home_packge_gift_layout: // 礼包
			PreferenceUtils.setStringValue("packVersion", homePage.getPackVersion());
			startActivity(new Intent(getActivity(), HomeGiftActivity.class));
			break;
		case R.id.home_packge_ranking_layout: // 排行
			PreferenceUtils.setStringValue("hotGameVersion", homePage.getHotGameVersion());
			startActivity(new Intent(getActivity(), RankingListActivity.class));
			break;
		case R.id.home_packge_special_layout: // 专题
			PreferenceUtils.setStringValue("specialVersion", homePage.getSpecialVersion());
			startActivity(new Intent(getActivity(), SpecialListActivity.class));
			break;
		case R.id.home_retry_layout: // 重试
			loadHomePage();
			break;
		case R.id.home_game_layout: // 游戏详情
			if (homePage.getGame() != null) {
				intent = new Intent(getActivity(), GameDetailActivity.class);
				intent.putExtra("gid", homePage.getGame().getGid());
				intent.putExtra("appName", homePage.getGame().getAppName());
				startActivity(intent);
			} else {
				return;
			}
			break;
		case R.id.home_game_downButton: // 下载
			if (homePage.getGame() != null) {
				CommonUtility.directDown(getActivity(), homePage.getGame().getDownUrl());
			} else {
				return;
			}
			break;
		case R.id.home_game_strategy_layout: // 最新攻略
			intent = new Intent(getActivity(), NewStrategyActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.home_new_game_coverImg: // 最新游戏
			intent = new Intent(getActivity(), GameDetailActivity.class);
			intent.putExtra("gid", homePage.getNewGame().getCoverGameId());
			intent.putExtra("appName", homePage.getNewGame().getAppName());
			startActivity(intent);
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	/**
	 * The observer is attached under the key HomeActivity on every call. Views and the first load
	 * are created only when rootView is null. An exception during setup is printed and the method
	 * still returns rootView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TaskManager.getInstance().attachObserver("HomeActivity", this);
		if (rootView == null) {
			try {
				initViews(inflater, container);
				loadWhenInitialized();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rootView;
	}

	/**
	 * Detaches the observer and drops homePage and the root view, so the next onCreateView()
	 * inflates and loads again.
	 */
	@Override
	public void onDestroyView() {
		TaskManager.getInstance().detachObserver("HomeActivity");
		if (homePage != null) {
			homePage = null;
		}
		contentScrollView = null;
		headerTitleView = null;
		rootView = null;
		super.onDestroyView();
	}

	/**
	 * Rechecks the three new-dots against saved versions, since an entry screen opened from
	 * onClick() has saved a new version by the time the user returns.
	 */
	@Override
	public void onResume() {
		if (homePage != null) {
			if (PreferenceUtils.getStringValue("packVersion", "").equals(homePage.getPackVersion())) {
				packNewDot.setVisibility(View.GONE);
			} else {
				packNewDot.setVisibility(View.VISIBLE);
			}

			if (PreferenceUtils.getStringValue("hotGameVersion", "").equals(homePage.getHotGameVersion())) {
				hotGameNewDot.setVisibility(View.GONE);
			} else {
				hotGameNewDot.setVisibility(View.VISIBLE);
			}

			if (PreferenceUtils.getStringValue("specialVersion", "").equals(homePage.getSpecialVersion())) {
				specialNewDot.setVisibility(View.GONE);
			} else {
				specialNewDot.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}

	/**
	 * Observer callback: hides the loading layout that loadWhenInitialized() showed, then starts
	 * the load.
	 */
	@Override
	public void update(Object... params) {
		loadingLayout.setVisibility(View.GONE);
		loadHomePage();
	}
}
