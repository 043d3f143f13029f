/*
 * Shows one game's detail screen: a header with back and menu buttons, a cover image with an ad
 * area, and a tab strip over a pager of per-game fragments. onCreate builds the views and tabs,
 * then starts two background tasks for the game, one for base info and one for details. Each
 * fragment loads its own data the first time its tab is selected, through onExtraPageSelected. The
 * menu needs qqGroup, and until it is non-null a menu tap re-runs the detail load with the
 * progress view shown instead of opening the popup.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarix.slidingtab.widget.PagerSlidingTabStrip;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter.OnExtraPageChangeListener;
import com.fenvelio.gamestrategy.bean.game.QqGroup;
import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.MessageAckTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PackageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;
import com.fenvelio.gamestrategy.util.VersionUpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts one game's pages in a tabbed pager. Which tabs appear depends on the keys "1" to "5" of
 * GlobalApplication.pageShownMap. The pages keep that key order, and a tab's position is its index
 * in fragments and titles.
 */
public class GameDetailActivity extends BaseActivity implements OnExtraPageChangeListener {
	private ViewPager viewPager;
	private FragmentViewPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	private String gameId;
	private String packageName;
	private String appName;

	private RelativeLayout headerLayout;
	private TextView titleText;
	private ImageView coverImage;
	private ImageView menuButton;
	private PopupWindow menuPopup;
	private LinearLayout menuAnchor;
	private Dialog wxDialog;
	private RelativeLayout progressLayout;
	private LinearLayout backLayout;
	private ImageView backImage;
	private String messageId;
	private LinearLayout adContainer;

	/**
	 * Group data read by the join and copy menu actions and by the text of the copy dialog.
	 */
	protected QqGroup qqGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail);
		// initViews and both loads share one try, so an exception while building the views also
		// skips both loads; the error is only printed and the activity stays open.
		try {
			initViews();
			loadGameInfo();
			loadGameDetail(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// The "gid" extra is required. It is compared with game_id below, so a missing id
		// throws there and is caught in onCreate.
		gameId = getIntent().getStringExtra("gid");
		packageName = getIntent().getStringExtra("pkg");
		appName = this.getIntent().getStringExtra("appName");
		messageId = this.getIntent().getStringExtra("msgId");

		// A MessageAckTask is started only when the msgId extra is non-empty; a missing extra
		// gives null, which TextUtils.isEmpty also treats as empty.
		if (!TextUtils.isEmpty(messageId)) {
			AsyncUtils.execute(new MessageAckTask(GameDetailActivity.this, null,
					false, messageId, "2"));
		}
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabStrip);

		headerLayout = (RelativeLayout) this.findViewById(R.id.headerIn);
		headerLayout.setVisibility(View.VISIBLE);
		backLayout = (LinearLayout) this.findViewById(R.id.leftLayout);
		titleText = (TextView) this.findViewById(R.id.titleIn);
		titleText.setText(appName);
		backImage = (ImageView) this.findViewById(R.id.leftImageIn);

		coverImage = (ImageView) this.findViewById(R.id.cover_page);
		adContainer = (LinearLayout) this.findViewById(R.id.ad_container);
		menuAnchor = (LinearLayout) this.findViewById(R.id.right_layout_anchor);
		menuButton = (ImageView) this.findViewById(R.id.menuButton);
		menuButton.setOnClickListener(this);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setBackgroundResource(R.drawable.cmd_more);
		progressLayout = (RelativeLayout) this.findViewById(R.id.progress_layout);
		// When the id matches the app's own game_id resource, PackageUtils.backImage takes over
		// the back control, and an update dialog opens only if updateInfo is present, its update
		// type is "1" or "2", and UPDATE_IS_CHECK is "Y". Any other game gets a plain back tap
		// that finishes the activity through onClick.
		if (gameId.equals(getString(R.string.game_id))) {
			PackageUtils.backImage(this, backLayout, backImage, this);
			if (GlobalApplication.updateInfo != null
					&& ("1".equals(GlobalApplication.updateInfo.getUpdatetype())
							|| "2".equals(GlobalApplication.updateInfo
									.getUpdatetype()))
					&& "Y".equals(getString(R.string.UPDATE_IS_CHECK))) {
				VersionUpdateUtil.getInstance(GameDetailActivity.this)
						.openUpdateDialog(this);
			}
		} else {
			backLayout.setOnClickListener(this);
		}

		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		if (titles == null) {
			titles = new ArrayList<String>();
		}
		// With no map yet, every page is shown: keys "1" to "6" are all set to true, so all five
		// tab blocks below run.
		if (GlobalApplication.pageShownMap == null) {
			GlobalApplication.pageShownMap = new HashMap<String, Boolean>();
			for (int i = 1; i < 7; i++) {
				GlobalApplication.pageShownMap.put(i + "", true);
			}
		}
		if (GlobalApplication.pageShownMap.get("1")) {
			titles.add(getResources().getString(R.string.page_intro));
			fragments.add(new GameIntroduceActivity());
		}
		if (GlobalApplication.pageShownMap.get("2")) {
			titles.add(getResources().getString(R.string.page_guide));
			fragments.add(new GameGuideListActivity());
		}
		if (GlobalApplication.pageShownMap.get("3")) {
			titles.add(getResources().getString(R.string.page_gift));
			fragments.add(new GiftListActivity().newInstance(false));
		}
		if (GlobalApplication.pageShownMap.get("4")) {
			titles.add(getResources().getString(R.string.page_video));
			fragments.add(new VideoListTypeActivity());
		}
		if (GlobalApplication.pageShownMap.get("5")) {
			// Integer.valueOf runs before either add, and the fragment is added before its title,
			// so a non-numeric gameId throws before anything is added; fragments and titles keep
			// the same length and the circle tab is left out.
			try {
				fragments.add(new GameCirclePersonListActivity().newInstance(Integer
						.valueOf(gameId)));
				titles.add(getResources().getString(R.string.page_game_circle));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The adapter takes this activity as its OnExtraPageChangeListener and is also set as the
		// tab strip's page listener, which is how page selections reach onExtraPageSelected.
		pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				fragments, titles, this, viewPager);

		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(pagerAdapter);

		tabStrip.setIndicatorColorResource(R.color.indicator_color);
		// Indicator height and text size are given in dp and converted to pixels, while the
		// underline height is a raw 1.
		tabStrip.setIndicatorHeight(CommonUtility.dip2px(this, 2));
		tabStrip.setTextSize(CommonUtility.dip2px(this, 16));
		tabStrip.setTextColorResource(R.color.tab_text_color);
		tabStrip.setUnderlineColorResource(R.color.line_bg);
		tabStrip.setUnderlineHeight(1);
		tabStrip.setBackgroundResource(R.color.view_bg);
		tabStrip.setSelectedTextColorResource(R.color.indicator_color);
		tabStrip.setDividerColorResource(android.R.color.transparent);
	}

	@SuppressLint("NewApi")
	private void loadGameDetail(boolean isShowProgress) {
		GameDetailLoadTask task = new GameDetailLoadTask(GameDetailActivity.this,
				GameDetailActivity.this,
				isShowProgress ? progressLayout : null, false, gameId);
		AsyncUtils.execute(task);
	}

	@SuppressLint("NewApi")
	private void loadGameInfo() {
		GameBaseInfoTask gaTask = new GameBaseInfoTask(GameDetailActivity.this,GameDetailActivity.this,null,false,gameId);
		AsyncUtils.execute(gaTask);
	}

	private void showWxPublicDialog() {

		// Built once and cached, so the message holds the account name from qqGroup at first
		// build; later calls only show the same dialog again.
		if (wxDialog == null) {
			View wxView = getLayoutInflater().inflate(
					R.layout.dialog_join_cancel_layout, null);

			wxDialog = new Dialog(this, R.style.comDlg);
			wxDialog.setContentView(wxView);
			wxDialog.setCanceledOnTouchOutside(true);
			Window win = wxDialog.getWindow();
			win.setGravity(Gravity.CENTER);

			android.view.WindowManager.LayoutParams lp = win.getAttributes();
			MobileDeviceUtil mob = MobileDeviceUtil
					.getInstance(getApplicationContext());
			// The dialog is 80% of the screen width, e.g. 864 px on a 1080 px screen; the cast
			// drops any fraction.
			lp.width = (int) (mob.getScreenWidth() * 0.8);
			win.setAttributes(lp);

			TextView messageText = (TextView) wxView.findViewById(R.id.hint_text);
			Button cancelButton = (Button) wxView.findViewById(R.id.left_button);
			Button wxButton = (Button) wxView.findViewById(R.id.right_button);

			// The account name is wrapped in a green font tag and rendered with Html.fromHtml,
			// followed by a fixed prompt saying the account was copied and asking whether to open
			// the app to follow it.
			String text = "<font color=\""
					+ "#50b400" + "\">"
					+ qqGroup.getWxPublicName()
					+ "</font> 微信账号复制成功，是否打开微信进行关注?";
			messageText.setText(Html.fromHtml(text));

			cancelButton.setOnClickListener(this);
			wxButton.setOnClickListener(this);
		}

		wxDialog.show();
	}

	private void showMenuPopup() {
		// The popup and its click wiring are created on first use; each later call only shows it
		// again below menuAnchor.
		if (menuPopup == null) {
			// 弹出菜单的内容视图
			View triggerView = getLayoutInflater().inflate(R.layout.right_top_layout,
					null);
			// 设置好参数之后再show
			menuPopup = new PopupWindow(triggerView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable together with focusable and outside-touchable lets a touch
			// outside the popup, or the back key, dismiss it.
			menuPopup.setBackgroundDrawable(new BitmapDrawable());
			menuPopup.setFocusable(true);
			menuPopup.setOutsideTouchable(true);
			TextView shareText = (TextView) triggerView.findViewById(R.id.share);
			TextView qqText = (TextView) triggerView.findViewById(R.id.join);
			TextView wxText = (TextView) triggerView.findViewById(R.id.copy_wx);
			shareText.setOnClickListener(this);
			qqText.setOnClickListener(this);
			wxText.setOnClickListener(this);
		}
		menuPopup.showAsDropDown(menuAnchor);
	}

	/**
	 * Shows the detail ad for this game, sizes the cover to the full screen width, loads the cover
	 * image with a default placeholder and makes the cover open the given info on click.
	 */
	protected void bindActivityInfo(ActivityInfo info) {
		PackageUtils.isShowDetailAd(this, gameId, adContainer);
		int width = MobileDeviceUtil.getInstance(this).getScreenWidth();
		// The height is divided before it is multiplied, so it drops to a multiple of 5: width
		// 1080 gives 90 * 5 = 450, and width 1000 gives 83 * 5 = 415.
		LayoutParams coverParams = new LinearLayout.LayoutParams(width,
				(width / 12) * 5);
		coverImage.setLayoutParams(coverParams);
		ImageUtils
				.with(this)
				.loadImage(info.getCoverimg(), coverImage, R.drawable.default_big,
						0);
		coverImage.setOnClickListener(new CoverClickListener(this, info));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			finish();
			break;
		case R.id.menuButton:
			if (qqGroup == null) {
				loadGameDetail(true);
			} else {
				showMenuPopup();
			}
			break;
		// The share, join and copy ids belong to views inside the popup, so menuPopup already
		// exists when they arrive; each action dismisses it first.
		case R.id.share: {
			menuPopup.dismiss();
			ShareUtils.showSelectView(GameDetailActivity.this, getWindow()
					.getDecorView(), 2, "", appName, gameId);
		}
			break;
		case R.id.join: {
			menuPopup.dismiss();
			CommonUtility.joinQQGroup(this, qqGroup.getQqGroupSecret());
		}
			break;
		case R.id.copy_wx:
			menuPopup.dismiss();
			// The account name is copied to the clipboard before the dialog asks whether to open
			// the app.
			CommonUtility.setClipBoard(this, qqGroup.getWxPublicName());
			showWxPublicDialog();
			break;
		case R.id.left_button:
			wxDialog.dismiss();
			break;
		case R.id.right_button: // 链接微信
			wxDialog.dismiss();
			// Launching the package com.tencent.mm can fail; any exception is caught and the
			// new_down_wx_error toast is shown instead.
			try {
				Intent launchIntent = getPackageManager()
						.getLaunchIntentForPackage("com.tencent.mm");
				startActivity(launchIntent);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.showToast(GameDetailActivity.this,
						getString(R.string.new_down_wx_error));
			}
			break;
		}

		// Every click, whether handled above or not, is also passed to BaseActivity.onClick.
		super.onClick(v);
	}

	@Override
	public void onExtraPageSelected(int arg0) {
		Fragment fragment = fragments.get(arg0);
		if (fragment instanceof GameIntroduceActivity) {
			final GameIntroduceActivity intro = (GameIntroduceActivity) fragment;
			if (intro.gameInfo == null) {
				intro.loadGameInfo();
			}
		}
		if (fragment instanceof GameGuideListActivity) {
			final GameGuideListActivity guides = (GameGuideListActivity) fragment;
			if (guides.pageResp == null) {
				guides.loadGuides(gameId, appName, packageName);
			}
		}
		if (fragment instanceof GiftListActivity) {
			final GiftListActivity giftFrag = (GiftListActivity) fragment;
			if (giftFrag.adapter == null) {
				giftFrag.loadGifts(GameDetailActivity.this, gameId, false);
			}
		}
		if (fragment instanceof VideoListTypeActivity) {
			final VideoListTypeActivity videoListFrag = (VideoListTypeActivity) fragment;
			if (videoListFrag.adapter == null) {
				videoListFrag.loadVideos("", gameId, false);
			}
		}
		if (fragment instanceof GameCirclePersonListActivity) {
			final GameCirclePersonListActivity circleList = (GameCirclePersonListActivity) fragment;
			if (circleList.adapter == null) {
				circleList.loadUsers();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the app's own game id, with the isShowDownBtn preference false or unset, goes to
		// PackageUtils.isQuitApp, and its return value decides whether the key is consumed; every
		// other case uses the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gameId.equals(getString(R.string.game_id))) {
				if (!PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
					return PackageUtils.isQuitApp(this, true, true);
				} else {
					return super.onKeyDown(keyCode, event);
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);

	}
}
