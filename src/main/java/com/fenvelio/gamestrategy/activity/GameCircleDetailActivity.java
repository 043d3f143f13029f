/*
 * Shows one game circle as a row of swipeable tabs plus a top-bar menu of circle actions. onCreate
 * reads the circle id, app name and icon URL from the launching intent, builds the tabs in
 * setupTabs, and starts async requests for the circle info and the group details. qqGroup is read
 * by the menu and the subscription dialog and stays null until it is filled in. Each tab's content
 * loads the first time that tab is selected, in onExtraPageSelected. The back button and the back
 * key both report result code 200 when the members tab is first and its static needRefresh flag is
 * set, and the popup menu and subscription dialog are built once and then reused.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelsarix.slidingtab.widget.PagerSlidingTabStrip;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter;
import com.fenvelio.gamestrategy.adapter.FragmentViewPagerAdapter.OnExtraPageChangeListener;
import com.fenvelio.gamestrategy.bean.BindList;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.game.QqGroup;
import com.fenvelio.gamestrategy.bean.sns.BindResult;
import com.fenvelio.gamestrategy.bean.sns.PublicInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.ViewPagerCompat;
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
 * 游戏圈详情界面
 */
public class GameCircleDetailActivity extends BaseActivity implements
		OnExtraPageChangeListener {
	private LinearLayout backLayout;
	private ImageView moreButton;
	private TextView backTextView;
	private CheckBox checkBoxFirst;
	private ViewPagerCompat viewPager;
	private RelativeLayout tipLayout;
	private TextView titleView;
	private RelativeLayout bindLayout;
	private TextView bindTextView;
	private CheckBox checkBoxSecond;
	private ImageView shareIcon;
	private PagerSlidingTabStrip tabStrip;
	/**
	 * Read from the GAME_CIRCLE_ID extra and stays 0 when the extra is absent; it goes to
	 * fragments and tasks either as an int or as its decimal string.
	 */
	private int gameCircleId = 0;
	/**
	 * fragments and pageTitles are parallel lists: index i of each describes the same tab, and
	 * both the adapter and onExtraPageSelected rely on that shared order.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> pageTitles = new ArrayList<String>();
	private LinearLayout menuAnchor;
	private PopupWindow morePopup;
	/**
	 * Null until it is filled asynchronously; onClick treats null as a reason to reload circle
	 * info instead of opening the menu, and the menu items and showWxPublicDialog dereference it.
	 */
	protected QqGroup qqGroup;
	private FragmentViewPagerAdapter pagerAdapter;
	protected List<PublicInfo> publicInfos;
	protected List<BindResult> bindResults;
	private Dialog wxPublicDialog;
	private String appName;
	/**
	 * Kept as a field so the anonymous button listeners in showFirstInTipDialog can dismiss it.
	 */
	Dialog tipDialog;
	private ImageView iconView;

	private void loadCircleInfo(boolean finish) {
		// The circle id is handed to the task as a decimal string, so 25 becomes "25".
		final String gid = "" + gameCircleId;
		AsyncUtils.execute(new CircleInfoTask(this, this, null, false, gid), new Void[] {});
	}

	private void setupTabs() {
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		if (pageTitles == null) {
			pageTitles = new ArrayList<String>();
		}
		// The shared visibility map is created only when no other screen has set it, with keys "1"
		// through "6" all true, so by default every tab below is added.
		if (GlobalApplication.pageShownMap == null) {
			GlobalApplication.pageShownMap = new HashMap<String, Boolean>();
			for (int i = 1; i < 7; i++) {
				GlobalApplication.pageShownMap.put("" + i, true);
			}
		}
		// Tabs are appended in the fixed order members, guide, gift, video, person, each only if
		// its key maps to true; with "2" false the tabs are members, gift, video, person, and
		// position 1 is the gift list.
		if (GlobalApplication.pageShownMap.get("1")) {
			pageTitles.add(getResources().getString(R.string.circle_home_member));
			fragments.add(GameCircleMembersListActivity.newInstance(gameCircleId, appName));
		}
		if (GlobalApplication.pageShownMap.get("2")) {
			pageTitles.add(getResources().getString(R.string.circle_guide));
			fragments.add(new GameGuideListActivity());
		}
		if (GlobalApplication.pageShownMap.get("3")) {
			pageTitles.add(getResources().getString(R.string.circle_home_gift));
			fragments.add(GiftListActivity.newInstance(false));
		}
		if (GlobalApplication.pageShownMap.get("4")) {
			pageTitles.add(getResources().getString(R.string.circle_video));
			fragments.add(new VideoListTypeActivity());
		}
		if (GlobalApplication.pageShownMap.get("5")) {
			pageTitles.add(getResources().getString(R.string.circle_home_person));
			fragments.add(GameCirclePersonListActivity.newInstance(gameCircleId));
		}
		// The adapter receives the same two lists, this activity as its extra page-change
		// listener, and the pager; it is then also registered on the strip as the page-change
		// listener.
		pagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), fragments, pageTitles, this,
				viewPager);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(pagerAdapter);
		tabStrip.setIndicatorColorResource(R.color.app_main_motif);
		// Indicator height and text size are converted from dp to pixels, while the underline
		// height of 1 is passed unconverted.
		tabStrip.setIndicatorHeight(CommonUtility.dip2px(this, 2));
		tabStrip.setTextSize(CommonUtility.dip2px(this, 16));
		tabStrip.setTextColorResource(R.color.grey2);
		tabStrip.setUnderlineColorResource(R.color.grey4);
		tabStrip.setUnderlineHeight(1);
		tabStrip.setBackgroundResource(R.color.white);
		tabStrip.setSelectedTextColorResource(R.color.app_main_motif);
		tabStrip.setDividerColorResource(android.R.color.transparent);
		boolean isFirstOpen = PreferenceUtils.getBooleanValue(
				"FIRST_IN_GAME_CIRCLE", true);
		// The flag is cleared before the dialog appears, so the tip shows at most once for as long
		// as the stored preference survives.
		if (isFirstOpen) {
			PreferenceUtils.setBooleanValue("FIRST_IN_GAME_CIRCLE",
					false);
			showFirstInTipDialog();
		}
	}

	private void showFirstInTipDialog() {
		View tipView = getLayoutInflater().inflate(R.layout.tip_dialog, null);
		tipDialog = new Dialog(GameCircleDetailActivity.this, R.style.commonDialog);
		tipDialog.setContentView(tipView);
		tipDialog.setCanceledOnTouchOutside(true);
		Window reDialogWindow = tipDialog.getWindow();
		reDialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams mLayoutParams = reDialogWindow
				.getAttributes();
		// The dialog width is 80% of the screen width, truncated: on a 1080-pixel-wide screen it
		// is 864.
		mLayoutParams.width = (int) (MobileDeviceUtil.getInstance(
				getApplicationContext()).getScreenWidth() * 0.8);
		reDialogWindow.setAttributes(mLayoutParams);
		// The views are looked up in tipView, which the dialog already holds, so setting their
		// text after show() still changes the visible dialog.
		tipDialog.show();
		TextView titleView = (TextView) tipView.findViewById(R.id.text_title);
		titleView.setText("提示");
		TextView contentTextView = (TextView) tipView
				.findViewById(R.id.text_content);
		EditText directionText = (EditText) tipView
				.findViewById(R.id.edit_direction);
		contentTextView.setVisibility(View.VISIBLE);
		directionText.setVisibility(View.GONE);
		contentTextView
				.setText("发帖奖励2金币，5经验，评论奖励1金币，3经验，详细查看金币经验奖励规则！");
		Button sureButton = (Button) tipView.findViewById(R.id.button_confirm);
		sureButton.setText("知道了");
		Button cancleButton = (Button) tipView.findViewById(R.id.button_cancle);
		cancleButton.setText("不再提示");
		// Both buttons only dismiss the dialog; the show-once behaviour comes solely from the
		// preference written in setupTabs.
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		cancleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}

	private void loadQqGroup() {
		AsyncUtils.execute(new QqGroupTask(this, this, null, false, ""),
				new Void[] {});
	}

	/**
	 * 显示微信公众号对话框
	 */
	private void showWxPublicDialog() {
		// Built on the first call and reused after that. The message embeds qqGroup's subscription
		// name at that moment, so qqGroup must be non-null then, and later changes to it are not
		// reflected.
		if (wxPublicDialog == null) {
			View dialogView = getLayoutInflater().inflate(
					R.layout.dialog_with_two, null);
			wxPublicDialog = new Dialog(GameCircleDetailActivity.this,
					R.style.commonDialog);
			wxPublicDialog.setContentView(dialogView);
			wxPublicDialog.setCanceledOnTouchOutside(true);
			Window reDialogWindow = wxPublicDialog.getWindow();
			reDialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams mLayoutParams = reDialogWindow
					.getAttributes();
			mLayoutParams.width = (int) (MobileDeviceUtil.getInstance(
					getApplicationContext()).getScreenWidth() * 0.8);
			reDialogWindow.setAttributes(mLayoutParams);
			TextView informationView = (TextView) dialogView
					.findViewById(R.id.text_content);
			Button confirmButton = (Button) dialogView
					.findViewById(R.id.button_confirm);
			Button cancleButton = (Button) dialogView
					.findViewById(R.id.button_cancle);
			Spanned information = Html
					.fromHtml("<font color=\"#50b400\">"
							+ qqGroup.getWxPublicName()
							+ "</font> 微信账号复制成功，是否打开微信进行关注?");
			informationView.setText(information);
			// Both buttons route to this activity's onClick by view id, which dismisses the dialog
			// and, for button_cancle, also launches the messaging app.
			confirmButton.setOnClickListener(this);
			cancleButton.setOnClickListener(this);
		}
		wxPublicDialog.show();
	}

	private void showMorePopup() {
		if (morePopup == null) {
			View menuView = getLayoutInflater().inflate(
					R.layout.popupwindow_circle_menu, null);
			morePopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// An empty background combined with focusable and outside-touchable lets a tap outside
			// the popup, or the back key, dismiss it.
			morePopup.setBackgroundDrawable(new BitmapDrawable());
			morePopup.setFocusable(true);
			morePopup.setOutsideTouchable(true);
			TextView gameText = (TextView) menuView.findViewById(R.id.text_game);
			ImageView shareIcon = (ImageView) menuView
					.findViewById(R.id.image_share);
			ImageView collectIcon = (ImageView) menuView
					.findViewById(R.id.image_collect);
			TextView shareText = (TextView) menuView
					.findViewById(R.id.text_share);
			// The share item and collect icon are hidden, although the share item still gets a
			// click listener below.
			shareText.setVisibility(View.GONE);
			collectIcon.setVisibility(View.GONE);
			TextView shareCicle = (TextView) menuView
					.findViewById(R.id.text_share_cicle);
			TextView wxPublic = (TextView) menuView
					.findViewById(R.id.text_wx_public);
			gameText.setOnClickListener(GameCircleDetailActivity.this);
			shareText.setOnClickListener(GameCircleDetailActivity.this);
			shareCicle.setOnClickListener(GameCircleDetailActivity.this);
			wxPublic.setOnClickListener(GameCircleDetailActivity.this);
		}
		// Shown under the menu anchor; each menu-item case in onClick dismisses the popup first.
		morePopup.showAsDropDown(menuAnchor);
	}

	/**
	 * 获取用户绑定平台集合
	 */
	protected void loadUserBinds() {
		// Falls back to an empty user id when none is stored.
		String user_id = PreferenceUtils.getStringValue("userId", "");
		AsyncUtils.execute(new BindTask(this, this, null, false, user_id),
				new Void[] {});
	}

	/**
	 * 标记已绑定的平台并缓存到本地
	 */
	protected void saveBindList() {
		BindList bindList = new BindList();
		List<PublicInfo> list = new ArrayList<PublicInfo>();
		// Each platform whose sns equals the snsDomain of any bind result is marked bound in
		// place, so platforms a, b and c with a result for b only leave just b marked. publicInfos
		// must be non-null here because its size is read.
		if (bindResults != null && bindResults.size() > 0) {
			for (int i = 0; i < publicInfos.size(); i++) {
				for (int j = 0; j < bindResults.size(); j++) {
					if (publicInfos.get(i).getSns()
							.equals(bindResults.get(j).getSnsDomain())) {
						publicInfos.get(i).setBind(true);
						bindList.setList(publicInfos);
					}
				}
			}
			// Either way the stored list is publicInfos itself; when there are no bind results,
			// nothing is marked.
			bindList.setList(publicInfos);
		} else {
			bindList.setList(publicInfos);
		}
		// Requires a stored user, whose id makes the cache key per user, so id 42 gives
		// BIND_LIST42; the list is wrapped as the body of a Data object before it is serialised to
		// JSON.
		String userId = PreferenceUtils.getUserValue().getId();
		Data<BindList> bindListData = new Data<BindList>();
		bindListData.setBody(bindList);
		PreferenceUtils.setStringValue("BIND_LIST" + userId,
				JSON.toJSONString(bindListData));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			// Result 200 is set only when the first tab is the members list and its static
			// needRefresh flag is set.
			if (fragments.get(0) instanceof GameCircleMembersListActivity
					&& GameCircleMembersListActivity.needRefresh) {
				setResult(200);
			}
			finish();
			break;
		case R.id.image_more:
			// Before circle info has arrived, a tap only requests it again, so the menu opens on a
			// later tap.
			if (qqGroup == null) {
				loadCircleInfo(true);
			} else {
				showMorePopup();
			}
			break;
		case R.id.text_share:
			morePopup.dismiss();
			ShareUtils.showSelectView(GameCircleDetailActivity.this,
					getWindow().getDecorView(), 7, "", appName,
					gameCircleId + "");
			break;
		case R.id.text_game:
			morePopup.dismiss();
			Intent gameIntent = new Intent(this, GameDetailActivity.class);
			gameIntent.putExtra("gid", gameCircleId + "");
			gameIntent.putExtra("appName", appName);
			startActivity(gameIntent);
			break;
		case R.id.text_share_cicle:
			morePopup.dismiss();
			// Joins the group with the secret stored in qqGroup, which was non-null when the menu
			// was opened.
			CommonUtility.joinQQGroup(GameCircleDetailActivity.this,
					qqGroup.getQqGroupSecret());
			break;
		case R.id.text_wx_public:
			morePopup.dismiss();
			// The name is copied to the clipboard before the dialog opens so it can be pasted in
			// the messaging app.
			CommonUtility.setClipBoard(GameCircleDetailActivity.this,
					qqGroup.getWxPublicName());
			showWxPublicDialog();
			break;
		case R.id.button_confirm:
			wxPublicDialog.dismiss();
			break;
		case R.id.button_cancle:
			wxPublicDialog.dismiss();
			// If the package is not installed, the lookup returns null and starting it fails; the
			// catch turns any such failure into a toast.
			try {
				startActivity(getPackageManager().getLaunchIntentForPackage(
						"com.tencent.mm"));
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtility.showToast(GameCircleDetailActivity.this,
						getString(R.string.open_fail_hint));
			}
			break;
		default:
			break;
		}
		// Every click, handled here or not, is also passed on to BaseActivity.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, which leaves the screen partly initialised.
		try {
			setContentView(R.layout.activity_circle_detail);
			backLayout = (LinearLayout) findViewById(R.id.linear_back);

			/* app按钮 */
			iconView = (ImageView) findViewById(R.id.img_back_icon);
			String appIconUrl = getIntent().getStringExtra("APP_ICON_URL");
			// The icon view is shown only when the URL is non-empty, and is hidden otherwise.
			if (!TextUtils.isEmpty(appIconUrl)) {
				iconView.setVisibility(View.VISIBLE);
				ImageUtils.with(this).loadImage(appIconUrl, iconView, R.drawable.dotd_focuspic_bk);
			} else {
				iconView.setVisibility(View.GONE);
			}

			menuAnchor = (LinearLayout) findViewById(R.id.menu_anchor);
			moreButton = (ImageView) findViewById(R.id.image_more);
			moreButton.setOnClickListener(this);
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setBackgroundResource(R.drawable.appdetail_share_selector);
			tipLayout = (RelativeLayout) findViewById(R.id.relative_tip);
			bindLayout = (RelativeLayout) findViewById(R.id.relative_bind);
			titleView = (TextView) findViewById(R.id.text_tip);
			backTextView = (TextView) findViewById(R.id.text_back);
			bindTextView = (TextView) findViewById(R.id.text_bind);
			checkBoxFirst = (CheckBox) findViewById(R.id.checkbox_first);
			checkBoxSecond = (CheckBox) findViewById(R.id.checkbox_second);

			tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_circle);
			shareIcon = (ImageView) findViewById(R.id.image_icon_right);
			viewPager = (ViewPagerCompat) findViewById(R.id.pager_circle);
			// The id and app name must be read, and the pager and strip found, before setupTabs
			// runs, because it uses all four.
			gameCircleId = getIntent().getIntExtra("GAME_CIRCLE_ID", 0);
			appName = getIntent().getStringExtra("appName");
			setupTabs();
			// Both requests start right after the tabs exist and do not wait for each other.
			loadCircleInfo(false);
			loadQqGroup();
			// When this circle is the app's own game and app_hide is not Y, PackageUtils sets up
			// the back area and an update dialog may open; otherwise the back layout just uses
			// onClick.
			if (("" + gameCircleId).equals(getString(R.string.game_id))
					&& !"Y".equals(getString(R.string.app_hide))) {
				PackageUtils.backImage(this, backLayout, shareIcon, this);
				// The update dialog needs update type 1 or 2 and app_hide exactly N, which is
				// stricter than the outer not-Y test.
				if (GlobalApplication.updateInfo != null
						&& ("1".equals(GlobalApplication.updateInfo.getUpdatetype()) || "2"
								.equals(GlobalApplication.updateInfo.getUpdatetype()))
						&& "N".equals(getString(R.string.app_hide))) {
					VersionUpdateUtil.getInstance(this).openUpdateDialog(this);
				}
			} else {
				backLayout.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onExtraPageSelected(int position) {
		// position indexes the same list that was given to the adapter, so it follows the tab
		// order built in setupTabs.
		Fragment fragment = fragments.get(position);
		if (fragment instanceof GameCircleMembersListActivity) {
			GameCircleMembersListActivity membersFragment = (GameCircleMembersListActivity) fragment;
			// A null adapter, or a null pageResp for guides, marks a tab that has never loaded, so
			// only the first selection of each tab triggers its load.
			if (membersFragment.adapter == null) {
				membersFragment.loadMembers();
			}
		}
		if (fragment instanceof GameGuideListActivity) {
			GameGuideListActivity guideListActivity = (GameGuideListActivity) fragment;
			if (guideListActivity.pageResp == null) {
				guideListActivity.loadGuides(gameCircleId + "", appName, "");
			}
		}
		if (fragment instanceof GiftListActivity) {
			GiftListActivity giftListActivity = (GiftListActivity) fragment;
			if (giftListActivity.adapter == null) {
				giftListActivity.loadGifts(this, gameCircleId + "", false);
			}
		}
		if (fragment instanceof VideoListTypeActivity) {
			VideoListTypeActivity videoListActivity = (VideoListTypeActivity) fragment;
			if (videoListActivity.adapter == null) {
				videoListActivity.loadVideos("", gameCircleId + "", false);
			}
		}
		if (fragment instanceof GameCirclePersonListActivity) {
			GameCirclePersonListActivity personListActivity = (GameCirclePersonListActivity) fragment;
			if (personListActivity.adapter == null) {
				personListActivity.loadUsers();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the app's own game circle, when the download-button flag is off and app_hide is
			// not Y, the key goes to PackageUtils.isQuitApp and its result is returned without
			// calling super.
			if (("" + gameCircleId).equals(getString(R.string.game_id))) {
				boolean isShowDownBtn=PreferenceUtils.getBooleanValue("isShowDownBtn",false);
				if(!isShowDownBtn&&!"Y".equals(getString(R.string.app_hide))){
					return PackageUtils.isQuitApp(this, true, true);
				}
				if (fragments.get(0) instanceof GameCircleMembersListActivity
						&& GameCircleMembersListActivity.needRefresh) {
					setResult(200);
				}
			}else if((fragments.get(0) instanceof GameCircleMembersListActivity&&GameCircleMembersListActivity.needRefresh)){
				setResult(200);
			}
		}
		// super then performs the default handling of the key.
		return super.onKeyDown(keyCode, event);
	}
}
