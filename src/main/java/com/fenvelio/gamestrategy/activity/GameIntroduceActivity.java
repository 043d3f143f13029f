/*
 * Shows one game's detail page and keeps its download button in step with a global download queue.
 * The "gid" and "playUrl" extras of the host activity's intent are read when the view is first
 * built, and a load task is started for the game. Once gameInfo is set, fillData fills the header,
 * pictures, votes, publish info, description, evaluations, suggestions, tags, comments and the
 * download bar. This instance puts itself in DownChangeReceiver's static listener slot, so
 * download callbacks arrive here. Each callback filters by package, sets downloadState and redraws
 * through updateDownloadView. Like and dislike votes are checked against a preference keyed by the
 * game id, and the dialog and progress controls act on downloadTask.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.DetailCommentsAdapter;
import com.fenvelio.gamestrategy.adapter.GameDetailInfoAdapter;
import com.fenvelio.gamestrategy.adapter.GuessYouLikeAdapter;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.bean.game.GameInfoRespBody;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.DisScrollGridView;
import com.fenvelio.gamestrategy.constom.DisScrollListView;
import com.fenvelio.gamestrategy.constom.WrapContentLayout;
import com.fenvelio.gamestrategy.download.DownChangeListener;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.task.GameIntroduceReqTask;
import com.fenvelio.gamestrategy.task.GroupPostDetailReqTask;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 游戏介绍详情
 */
public class GameIntroduceActivity extends BaseFrament implements
		DownChangeListener {

	/**
	 * Inflated once in initViews and then kept; onCreateView returns it on later calls without
	 * finding views or loading the game again.
	 */
	private View rootView;
	private RelativeLayout loadingLayout;
	private RelativeLayout retryLayout;
	private ImageView retryIcon;
	private TextView retryText;
	private ScrollView scrollView;
	private TextView titleView;
	private TextView appNameView;
	private TextView downCountView;
	private TextView introView;
	private RatingBar ratingBar;
	private ImageView logoView;
	private LinearLayout dislikeLayout;
	private LinearLayout likeLayout;
	private TextView dislikeButton;
	private TextView likeButton;
	private TextView likesView;
	private TextView dislikesView;
	private TextView versionView;
	private TextView languageView;
	private TextView updateTimeView;
	private TextView publisherView;
	private LinearLayout pictureContainer;
	private FrameLayout descriptionContainer;
	TextView descriptionView;
	TextView shortDescriptionView;
	CheckBox checkBox;
	private LinearLayout sectionContainer;
	private RelativeLayout evaluationLayout;
	private DisScrollListView evaluationList;
	private DisScrollGridView guessLikeGrid;
	private WrapContentLayout tagsLayout;
	private RelativeLayout commentsLayout;
	private TextView noCommentsView;
	private DisScrollListView commentsList;
	private RelativeLayout downloadBar;
	Button actionButton;
	private RelativeLayout progressLayout;
	private CheckBox progressCheckBox;
	private TextView progressSizeView;
	private TextView progressPercentView;
	private ProgressBar progressBar;
	private ImageView cancelIcon;
	/**
	 * Created anew by each showDeleteDialog call; both of its buttons dismiss it through onClick.
	 */
	private Dialog deleteDialog;

	/**
	 * Null until a loaded response is assigned; fillData shows the retry layout while it is null
	 * and calls the fill methods only otherwise, and onDestroyView clears it again.
	 */
	public GameInfoRespBody gameInfo;
	/**
	 * State code read by updateDownloadView (see its comment); updateDownloadButton sets it from a
	 * matching global task, and each download callback sets it before redrawing.
	 */
	int downloadState;
	/**
	 * Found by updateDownloadButton when the game's first package matches an entry of
	 * GlobalApplication.downloadTasks, and stays null when none matches; the progress checkbox,
	 * cancel icon, delete dialog and several callbacks read its sizes, package name or uuid.
	 */
	protected DownloadTask downloadTask;

	private GameIntroduceReqTask gameIntroduceTask;
	private GroupPostDetailReqTask groupPostTask;

	String gameId;
	/**
	 * A non-empty value makes the page treat the game as playable: state 4 and the did_down text
	 * without a size.
	 */
	String playUrl;
	/**
	 * Written by matchPackage on each successful match and read by onInstallSuccess to register
	 * the installed package.
	 */
	String matchedPkg;
	private Button groupButton;

	/**
	 * Set by fillPictures from the game's picture list; each picture view's tag is its index in
	 * this list.
	 */
	ArrayList<String> gamePictures;

	protected boolean loaded;
	/**
	 * Holds whether the task's state was 4 when the cancel icon was clicked; the dialog's
	 * rule_button branch resumes the task only when it is true.
	 */
	private boolean isInstalled;

	/**
	 * Reads the intent extras before inflating, so gameId and playUrl are ready for every later
	 * step; the retry icon and text are picked from connectivity at this moment and are not
	 * refreshed afterwards.
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		gameId = getActivity().getIntent().getStringExtra("gid");
		playUrl = getActivity().getIntent().getStringExtra("playUrl");
		rootView = inflater.inflate(R.layout.detail_activity_layout, container,
				false);
		scrollView = (ScrollView) rootView.findViewById(R.id.sv_detail);
		titleView = (TextView) rootView.findViewById(R.id.id_detail_gameinfo);
		appNameView = (TextView) rootView.findViewById(R.id.common_gamename);
		downCountView = (TextView) rootView
				.findViewById(R.id.common_gamedowncount);
		introView = (TextView) rootView.findViewById(R.id.common_gameintro);
		ratingBar = (RatingBar) rootView
				.findViewById(R.id.common_gameratingBar);
		logoView = (ImageView) rootView.findViewById(R.id.common_gameicon);
		groupButton = (Button) rootView.findViewById(R.id.circle);
		pictureContainer = (LinearLayout) rootView
				.findViewById(R.id.id_game_pictures);
		// The picture strip is screen height / 2.5 tall, so a 1920 px screen gives 768 px, the
		// same height fillPictures gives each picture.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (MobileDeviceUtil.getInstance(getActivity())
						.getScreenHeight() / 2.5));
		pictureContainer.setLayoutParams(params1);
		dislikeLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_detail_disliked);
		likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_detail_liked);
		dislikeButton = (TextView) rootView
				.findViewById(R.id.id_detail_dislikebt);
		likeButton = (TextView) rootView.findViewById(R.id.id_detail_likebt);
		likesView = (TextView) rootView.findViewById(R.id.id_detail_peopleliked);
		dislikesView = (TextView) rootView.findViewById(R.id.id_dislive);
		versionView = (TextView) rootView.findViewById(R.id.id_detail_version);
		languageView = (TextView) rootView
				.findViewById(R.id.id_detail_language);
		updateTimeView = (TextView) rootView
				.findViewById(R.id.id_detail_updateTime);
		publisherView = (TextView) rootView
				.findViewById(R.id.id_detail_publisher);
		descriptionContainer = (FrameLayout) rootView
				.findViewById(R.id.id_detail_description);
		descriptionView = (TextView) rootView
				.findViewById(R.id.detail_description_long);
		shortDescriptionView = (TextView) rootView
				.findViewById(R.id.detail_description_short);
		checkBox = (CheckBox) rootView.findViewById(R.id.detail_readmore);
		sectionContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_detail_evaluation_listview);
		evaluationLayout = (RelativeLayout) rootView
				.findViewById(R.id.detail_eval); // 评测title布局
		evaluationList = (DisScrollListView) rootView
				.findViewById(R.id.grid_detail_evaluatio);
		guessLikeGrid = (DisScrollGridView) rootView
				.findViewById(R.id.detail_guesslike);
		tagsLayout = (WrapContentLayout) rootView
				.findViewById(R.id.ll_wrapcontent);
		commentsLayout = (RelativeLayout) rootView.findViewById(R.id.detail_hot);
		noCommentsView = (TextView) rootView.findViewById(R.id.no_comments);
		commentsList = (DisScrollListView) rootView
				.findViewById(R.id.lv_detail_comments);
		downloadBar = (RelativeLayout) rootView
				.findViewById(R.id.downloadbar_rl);

		actionButton = (Button) rootView.findViewById(R.id.ic_download_new);
		progressLayout = (RelativeLayout) rootView
				.findViewById(R.id.ic_download2);
		progressCheckBox = (CheckBox) rootView
				.findViewById(R.id.ic_download_chekbox);
		progressSizeView = (TextView) rootView.findViewById(R.id.size_txt);
		progressPercentView = (TextView) rootView.findViewById(R.id.percent_txt);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.ic_download_progressbar);
		cancelIcon = (ImageView) rootView.findViewById(R.id.cancel_ic);
		// These clicks go to onClick, whose handlers for these two ids read downloadTask.
		progressCheckBox.setOnClickListener(this);
		cancelIcon.setOnClickListener(this);

		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_rl);
		retryLayout = (RelativeLayout) rootView.findViewById(R.id.retry_rl);
		retryIcon = (ImageView) rootView.findViewById(R.id.retry_iv);
		retryText = (TextView) rootView.findViewById(R.id.retry_tv);
		retryLayout.setOnClickListener(this);
		// With a network the retry layout offers a retry; without one it shows the unavailable
		// icon and text, though a tap still calls loadGameInfo.
		if (CommonUtility.isNetworkAvailable(getActivity())) {
			retryIcon.setBackgroundResource(R.drawable.retry_icon);
			retryText.setText(getString(R.string.retry));
		} else {
			retryIcon.setBackgroundResource(R.drawable.retry_netunavail);
			retryText.setText(getString(R.string.network_not_availabel));
		}
	}

	/**
	 * 给游戏点赞
	 * 
	 * @param isLike
	 *            true:表示点击了喜欢按钮，false：表示点击了不喜欢按钮
	 */
	private void requestLikeGame(boolean isLike) {
		// A like is sent as type "0" and a dislike as "1", and isLike is also passed on as the
		// last argument.
		String likeType = isLike ? "0" : "1";
		AsyncUtils.execute(new LikeGameTask(this, getActivity(), null, true,
				gameId, "", "", "", "", "", "", likeType, "",
				LikeGameRequestTask.LIKE_GAME, isLike));
	}

	/**
	 * 更新点赞状态
	 * 
	 * @param isLike
	 *            点赞还是踩，true：表示点击了喜欢按钮，false：表示点击了不喜欢按钮
	 * @param addCount
	 *            增加的点赞数
	 */
	void updateLikeState(boolean isLike, int addCount) {
		// With addCount 0, as fillData calls it, both counts are redrawn from gameInfo; otherwise
		// only the chosen side changes, e.g. isLike true, addCount 1 and 12 likes shows "(13)".
		if (addCount == 0) {
			likesView.setText("(" + (gameInfo.getLikes() + addCount) + ")");
			dislikesView.setText("(" + (gameInfo.getDislikes() + addCount)
					+ ")");
		} else if (isLike) {
			likesView.setText("(" + (gameInfo.getLikes() + addCount) + ")");
		} else {
			dislikesView.setText("(" + (gameInfo.getDislikes() + addCount)
					+ ")");
		}
		// Preference "likeGame"+gameId holds "like", "disLike" or nothing.
		String vote = PreferenceUtils.getStringValue("likeGame" + this.gameId,
				"");
		// Only the button matching the stored vote gets the highlighted icon; with no stored vote
		// neither icon is replaced.
		if ("like".equals(vote)) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.game_icon_zan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			likeButton.setCompoundDrawables(drawable, null, null, null);
		} else if ("disLike".equals(vote)) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.game_icon_tsk);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			dislikeButton.setCompoundDrawables(drawable, null, null, null);
		}
		// The vote listeners are attached here, so the like and dislike areas react to clicks only
		// after updateLikeState has first run from fillData.
		likeLayout.setOnClickListener(this);
		dislikeLayout.setOnClickListener(this);
	}

	/**
	 * 测量"游戏描述视图"（长描述视图，短描述视图）的高度，并根据测量结果控制显示哪个视图
	 * 
	 * @return 第二个视图比第一个视图高时返回true
	 */
	boolean adjustDescriptionView(TextView longView, TextView shortView) {
		// Both views hold the same text, so their laid-out heights decide which one shows;
		// getHeight returns 0 before layout, so a call then sees 0 and 0 and shows the short view.
		boolean result = false;
		int longHeight = longView.getHeight();
		int shortHeight = shortView.getHeight();
		// True only when the short view is strictly taller; equal heights keep the short view and
		// return false.
		if (shortHeight > longHeight) {
			result = true;
			Log.d("mesureDescription", "longHeight=" + shortHeight
					+ "  shortHeight=" + longHeight);
			longView.setVisibility(View.VISIBLE);
			shortView.setVisibility(View.GONE);
		} else {
			longView.setVisibility(View.GONE);
			shortView.setVisibility(View.VISIBLE);
		}
		return result;
	}

	/**
	 * 包名是否属于此游戏，属于时记录该包名
	 */
	private boolean matchPackage(String packageName) {
		// Checks every package of the game, so callbacks for other apps are ignored; it returns
		// false while gameInfo is null, e.g. after onDestroyView, and leaves matchedPkg unchanged
		// when nothing matches.
		boolean result = false;
		if (gameInfo != null) {
			for (int i = 0; i < gameInfo.getPkgs().size(); i++) {
				if (gameInfo.getPkgs().get(i).getPkg().equals(packageName)) {
					matchedPkg = packageName;
					result = true;
					break;
				}
			}
		}
		return result;
	}

	final void fillData() {

		// fillPictures and fillTags add views without clearing their containers, so those
		// containers must still be empty when this runs.
		if (gameInfo == null) {
			scrollView.setVisibility(ScrollView.GONE);
			retryLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			scrollView.setVisibility(ScrollView.VISIBLE);
			retryLayout.setVisibility(RelativeLayout.GONE);
			fillBasicInfo();
			fillPictures();
			updateLikeState(true, 0);
			fillPublishInfo();
			fillDescription();
			fillEvaluations();
			fillGuessLikeGames();
			fillTags();
			fillComments();
			updateDownloadButton();
			try {
				// Asks the ScrollView to bring titleView into view after the content is filled;
				// any exception is only printed.
				scrollView.requestChildFocus(scrollView.getChildAt(0), titleView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void updateDownloadButton() {
		// The bar's visibility depends only on the "isShowDownBtn" preference, but the state below
		// is still worked out and drawn into it.
		if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
			downloadBar.setVisibility(View.VISIBLE);
		} else {
			downloadBar.setVisibility(View.GONE);
		}
		actionButton.setOnClickListener(this);
		// A play URL or an installed package both choose state 4 (open game); download
		// availability is checked only when neither applies.
		if (!TextUtils.isEmpty(playUrl)) {
			downloadState = 4;
			updateDownloadView(0, 1, 0);
		} else if (!TextUtils.isEmpty(findInstalledPackage())) {
			downloadState = 4;
			updateDownloadView(0, 1, 0);
		} else {
			// Only an isdown value of "0" keeps a download button; any other value disables the
			// button and hides the bar.
			if ("0".equals(gameInfo.getIsdown())) {
				actionButton.setText(getString(R.string.download));
				// Only the game's first package is compared with the global task list; the first
				// match supplies the state and the live task from downloadHelper.
				for (int i = 0; i < GlobalApplication.downloadTasks.size(); i++) {
					if (gameInfo != null
							&& gameInfo.getPkgs() != null
							&& gameInfo.getPkgs().size() > 0
							&& gameInfo.getPkgs().get(0).getPkg()
									.equals(GlobalApplication.downloadTasks
											.get(i).getPackageName())) {
						downloadState = GlobalApplication.downloadTasks.get(i)
								.getState();
						downloadTask = GlobalApplication.downloadHelper
								.getTask(GlobalApplication.downloadTasks.get(i)
										.getTaskId());
						break;
					}

				}
				// With no matching task, (0, 1, 0) draws whatever downloadState holds, which stays
				// 0 unless something set it earlier.
				if (downloadTask != null) {
					updateDownloadView(downloadTask.getDownloadedSize(),
							downloadTask.getTotalSize(), 0);
				} else {
					updateDownloadView(0, 1, 0);
				}
			} else {
				actionButton.setEnabled(false);
				downloadBar.setVisibility(View.GONE);
			}

		}
	}

	final void fillComments() {
		commentsLayout.setOnClickListener(this);
		// Null and empty comment lists are treated alike, and the comments header stays clickable
		// in both cases.
		if (gameInfo.getComments() == null
				|| (gameInfo.getComments() != null && gameInfo.getComments()
						.size() == 0)) {
			noCommentsView.setVisibility(TextView.VISIBLE);
			commentsList.setVisibility(View.GONE);
		} else {
			noCommentsView.setVisibility(TextView.GONE);
			DetailCommentsAdapter adapter = new DetailCommentsAdapter(
					gameInfo.getComments(), getActivity());
			commentsList.setAdapter(adapter);
		}
	}

	private void fillTags() {
		// Each tag becomes a centered TextView with 10 px padding on all sides, added in list
		// order.
		if (gameInfo.getTags() != null) {
			for (int i = 0; i < gameInfo.getTags().size(); i++) {
				TextView text = new TextView(getActivity());
				text.setGravity(Gravity.CENTER);
				text.setTextColor(getResources().getColor(R.color.inverse));
				text.setPadding(10, 10, 10, 10);
				text.setText(gameInfo.getTags().get(i));
				tagsLayout.addView(text);
			}
		}
	}

	private void fillEvaluations() {
		// Null or empty evaluations hide the whole section container, not only the list.
		if (gameInfo.getEvaluations() == null
				|| (gameInfo.getEvaluations() != null && gameInfo
						.getEvaluations().size() == 0)) {
			sectionContainer.setVisibility(LinearLayout.GONE);
		} else {
			GameDetailInfoAdapter adapter = new GameDetailInfoAdapter(
					getActivity(), gameInfo.getEvaluations());
			evaluationList.setAdapter(adapter);
		}
	}

	private void fillGuessLikeGames() {
		// An empty guess-you-like list hides only its own grid, leaving the evaluation section as
		// fillEvaluations set it.
		if (gameInfo.getGuessLikeGames() == null
				|| (gameInfo.getGuessLikeGames() != null && gameInfo
						.getGuessLikeGames().size() == 0)) {
			guessLikeGrid.setVisibility(View.GONE);
		} else {
			GuessYouLikeAdapter adapter = new GuessYouLikeAdapter(
					getActivity(), gameInfo.getGuessLikeGames());
			guessLikeGrid.setAdapter(adapter);
		}
	}

	/**
	 * Both views get the same text, or the no-content tip when the description is null or empty,
	 * and the pre-draw listener on the container then chooses which one shows.
	 */
	private void fillDescription() {
		descriptionView
				.setText(TextUtils.isEmpty(gameInfo.getDescription()) ? getResources()
						.getString(R.string.nocontent_tip) : gameInfo
						.getDescription());
		shortDescriptionView
				.setText(TextUtils.isEmpty(gameInfo.getDescription()) ? getResources()
						.getString(R.string.nocontent_tip) : gameInfo
						.getDescription());
		descriptionContainer.getViewTreeObserver().addOnPreDrawListener(
				new DescriptionPreDrawListener(
						GameIntroduceActivity.this));
	}

	private void fillPublishInfo() {
		versionView.setText(getString(R.string.version)
				+ gameInfo.getVersionName());
		languageView.setText(getString(R.string.language)
				+ gameInfo.getLangue());
		// The pattern gives year-month-day, using the device's default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The update time is taken as seconds and scaled to milliseconds, e.g. 1500 becomes
		// 1500000 ms.
		Date date = new Date(Long.valueOf(gameInfo.getUpdateTime()) * 1000);
		String formatDate = format.format(date);
		updateTimeView.setText(getString(R.string.updateTime) + formatDate);
		publisherView.setText(getString(R.string.publisher)
				+ gameInfo.getPublisher());
	}

	@SuppressWarnings("unchecked")
	private void fillPictures() {
		if (gameInfo.getGamePictures() != null) {
			// The list is cast to ArrayList, so getGamePictures must return an ArrayList instance
			// or a ClassCastException is thrown.
			gamePictures = (ArrayList<String>) gameInfo.getGamePictures();
			for (int i = 0; i < gamePictures.size(); i++) {
				String picture = gamePictures.get(i);
				ImageView picImgeView = new ImageView(getActivity());
				// The tag holds the picture's index, and the same index goes to its click
				// listener.
				picImgeView.setTag(i);
				picImgeView.setScaleType(ImageView.ScaleType.FIT_XY);
				pictureContainer.addView(picImgeView);
				// The view is added before its params are read, because a view only gets
				// LinearLayout.LayoutParams from this container once added; before that
				// getLayoutParams returns null.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picImgeView
						.getLayoutParams();
				// Each picture is screen height / 2.5 tall and 0.6 of that wide, so a 1920 px
				// screen gives 768 by 460 px.
				params.height = (int) (MobileDeviceUtil.getInstance(
						getActivity()).getScreenHeight() / 2.5);
				params.width = (int) (params.height * 0.6);
				// Every picture gets a 10 px left margin, and only the last also gets a 10 px
				// right margin, so the strip ends with the same gap it starts with.
				if (i < (gamePictures.size() - 1)) {
					params.leftMargin = 10;
				} else {
					params.leftMargin = 10;
					params.rightMargin = 10;
				}
				picImgeView.setLayoutParams(params);
				picImgeView.setOnClickListener(new GamePictureClickListener(
						GameIntroduceActivity.this, i));
				ImageUtils.with(getActivity()).loadImage(picture, picImgeView,
						R.drawable.common_defalut_bg, 0F);
			}
		}
	}

	private void fillBasicInfo() {
		// With a play URL the count is followed by the did_down text and no size; otherwise
		// download_unit and the game size follow it.
		if (!TextUtils.isEmpty(playUrl)) {
			downCountView.setText(gameInfo.getDownNum()
					+ getString(R.string.did_down));
		} else {
			downCountView.setText(gameInfo.getDownNum()
					+ getString(R.string.download_unit) + gameInfo.getSize());
		}
		appNameView.setText(gameInfo.getAppName());
		introView.setText(gameInfo.getIntro());
		ratingBar.setRating(gameInfo.getScore());
		ImageUtils.with(getActivity()).loadImage(gameInfo.getLogoUrl(),
				logoView, R.drawable.icon_defalut);

		// The pageShownMap entry for key "6" decides whether the group button is shown and wired
		// to onClick.
		if (GlobalApplication.pageShownMap.get("6")) {
			groupButton.setVisibility(View.VISIBLE);
			groupButton.setOnClickListener(this);
		} else {
			groupButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Renders downloadState: 0 download button, 1 waiting, 2 downloading with sizes, 3 install, 4
	 * open game, 5 paused, 6 set on connect with the checkbox locked, 7 failed. Percent is
	 * progress*100/maxProgress in long arithmetic; a task whose size is not known yet (0, before
	 * it connects) shows 0%, as callers with no task do by passing (0, 1, 0). Example: 512 of
	 * 2048 bytes gives 25.
	 */
	final void updateDownloadView(long progress, long maxProgress,
			long speed) {
		// Clamping to 1 keeps every percent division below from dividing by zero.
		if (maxProgress <= 0) {
			maxProgress = 1;
		}
		switch (downloadState) {
		case 0:
			actionButton.setVisibility(Button.VISIBLE);
			progressLayout.setVisibility(RelativeLayout.GONE);
			actionButton.setEnabled(true);
			Drawable drawable = getResources().getDrawable(
					R.drawable.download_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			actionButton.setCompoundDrawables(drawable, null, null, null);
			actionButton.setTextColor(getResources().getColor(R.color.blue));
			actionButton.setText(getResources().getString(R.string.download));
			// States 0, 3 and 4 each set their own listener, replacing the one
			// updateDownloadButton set, so a click on the visible button runs the action of the
			// last state that showed it.
			actionButton.setOnClickListener(new DownloadClickListener(
					GameIntroduceActivity.this));
			break;
		case 1:
			actionButton.setVisibility(Button.GONE);
			progressLayout.setVisibility(RelativeLayout.VISIBLE);
			progressCheckBox.setEnabled(true);
			progressCheckBox.setChecked(false);
			progressSizeView.setText(getString(R.string.wait_down));
			progressPercentView.setText(((int) ((progress * 100) / maxProgress))
					+ "%");
			progressBar.setProgress((int) ((progress * 100) / maxProgress));
			break;
		case 2:
			actionButton.setVisibility(Button.GONE);
			progressLayout.setVisibility(RelativeLayout.VISIBLE);
			progressCheckBox.setEnabled(true);
			progressCheckBox.setChecked(true);
			progressSizeView.setText(CommonUtility.formetFileSize(progress)
					+ "/" + CommonUtility.formetFileSize(maxProgress));
			// States 2 and 5 never show less than 3% as text while the bar keeps the real value;
			// 20 of 1000 bytes computes 2 and shows "3%", and onDownCreat's (0, 1, 0) also shows
			// "3%".
			if ((int) ((progress * 100) / maxProgress) < 3) {
				progressPercentView.setText("3%");
			} else {
				progressPercentView.setText(((int) ((progress * 100) / maxProgress))
						+ "%");
			}
			progressBar.setProgress((int) ((progress * 100) / maxProgress));
			break;
		case 3:
			// States 3 and 4 hide the progress layout and bring the action button back.
			progressBar.setProgress(100);
			actionButton.setVisibility(Button.VISIBLE);
			Drawable drawable1 = getResources().getDrawable(
					R.drawable.game_icon_kq);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			actionButton.setCompoundDrawables(drawable1, null, null, null);
			actionButton
					.setTextColor(getResources().getColor(R.color.download));
			progressLayout.setVisibility(RelativeLayout.GONE);
			actionButton.setText(getResources().getString(R.string.install));
			actionButton.setEnabled(true);
			actionButton.setOnClickListener(new InstallClickListener(this));
			break;
		case 4:
			actionButton.setVisibility(Button.VISIBLE);
			progressLayout.setVisibility(RelativeLayout.GONE);
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.game_icon_dj);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			actionButton.setCompoundDrawables(drawable2, null, null, null);
			actionButton.setTextColor(getResources().getColor(R.color.blue));
			actionButton.setText(getResources().getString(R.string.openGame));
			actionButton.setEnabled(true);
			actionButton.setOnClickListener(new OpenGameClickListener(this));
			break;
		case 5:
			actionButton.setVisibility(Button.GONE);
			progressLayout.setVisibility(RelativeLayout.VISIBLE);
			progressCheckBox.setEnabled(true);
			progressCheckBox.setChecked(false);
			progressSizeView.setText(getString(R.string.download_pause));
			if ((int) ((progress * 100) / maxProgress) < 3) {
				progressPercentView.setText("3%");
			} else {
				progressPercentView.setText(((int) ((progress * 100) / maxProgress))
						+ "%");
			}
			progressBar.setProgress((int) ((progress * 100) / maxProgress));
			break;
		case 6:
			actionButton.setVisibility(Button.GONE);
			progressLayout.setVisibility(RelativeLayout.VISIBLE);
			progressCheckBox.setEnabled(false);
			progressCheckBox.setChecked(true);
			progressSizeView.setText(getString(R.string.game_connect));
			progressPercentView.setText(((int) ((progress * 100) / maxProgress))
					+ "%");
			progressBar.setProgress((int) ((progress * 100) / maxProgress));
			break;
		case 7:
			actionButton.setVisibility(Button.GONE);
			progressLayout.setVisibility(RelativeLayout.VISIBLE);
			progressCheckBox.setEnabled(true);
			progressCheckBox.setChecked(false);
			progressSizeView.setText(getString(R.string.download_failed));
			progressPercentView.setText(((int) ((progress * 100) / maxProgress))
					+ "%");
			progressBar.setProgress((int) ((progress * 100) / maxProgress));
			break;
		default:
			break;
		}
	}

	private void showDeleteDialog() {
		// 获取布局实例
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_delete, null);
		// 指定布局显示对话框宽度高度
		deleteDialog = new Dialog(getActivity(), R.style.dialog_style);
		deleteDialog.setContentView(view);
		// 显示对话框自定义形状（根据实际需求而定）
		Window window = deleteDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// 这是是控制宽度
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog is 80% of the screen width, e.g. 864 px on a 1080 px screen; the window
		// attributes are read, changed and set back so the width applies.
		params.width = (int) (MobileDeviceUtil.getInstance(getActivity())
				.getScreenWidth() * 0.8);
		window.setAttributes(params);
		deleteDialog.show();
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(getString(R.string.notice));
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		// The app name is the format argument of delete_tip.
		content.setText(getString(R.string.delete_tip,
				gameInfo.getAppName()));
		// Both buttons go to onClick: cancel_dialog dismisses and broadcasts a delete, while
		// rule_button dismisses and resumes the task only when isInstalled is true.
		Button cancel = (Button) view.findViewById(R.id.rule_button);
		Button delete = (Button) view.findViewById(R.id.cancel_dialog);
		cancel.setOnClickListener(this);
		delete.setOnClickListener(this);
		// 已有下载进度时先暂停下载
		if (downloadTask.getDownloadedSize() > 0) {
			GlobalApplication.downloadHelper.pauseTask(downloadTask);
		}
	}

	/**
	 * Kept in groupPostTask so onDestroyView can cancel it; it runs when the comment screen
	 * returns with request code 100.
	 */
	private void loadGroupPost() {
		groupPostTask = new GroupPostDetailLoadTask(
				GameIntroduceActivity.this, getActivity(), null, false, gameId
						+ "", 1, "1", 2);
		AsyncUtils.execute(groupPostTask);
	}

	/**
	 * The task gets loadingLayout and is kept in gameIntroduceTask for cancellation in
	 * onDestroyView; onCreateView calls this on first creation and the retry layout calls it
	 * again.
	 */
	public void loadGameInfo() {
		gameIntroduceTask = new GameIntroduceLoadTask(
				GameIntroduceActivity.this, getActivity(), loadingLayout,
				false, gameId);
		AsyncUtils.execute(gameIntroduceTask);
	}

	/**
	 * Returns the first of the game's packages that is a key in pkgSelectMap, or "" when none is;
	 * updateDownloadButton treats any non-empty result as installed, and onInstallSuccess adds
	 * keys so later checks find them.
	 */
	public String findInstalledPackage() {
		String installedPkg = "";
		for (int i = 0; i < gameInfo.getPkgs().size(); i++) {
			if (GlobalApplication.pkgSelectMap
					.containsKey(gameInfo.getPkgs().get(i).getPkg())) {
				installedPkg = gameInfo.getPkgs().get(i).getPkg();
				break;
			}
		}
		return installedPkg;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the code onClick uses to open the comment screen; its return reloads
		// group posts whatever the result code is.
		if (100 == requestCode) {
			loadGroupPost();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_detail_disliked:
			// A stored vote of either kind blocks a new vote with the same toast; a request is
			// sent only when no vote is stored.
			String voteOnDislike = PreferenceUtils.getStringValue("likeGame"
					+ this.gameId, "");
			if ("like".equals(voteOnDislike)) {
				CommonUtility.showToast(getActivity(),
						getString(R.string.liked));
			} else if ("disLike".equals(voteOnDislike)) {
				CommonUtility.showToast(getActivity(),
						getString(R.string.liked));
			} else {
				requestLikeGame(false);
			}
			break;
		case R.id.ll_detail_liked:
			String voteOnLike = PreferenceUtils.getStringValue("likeGame"
					+ this.gameId, "");
			if ("like".equals(voteOnLike)) {
				CommonUtility.showToast(getActivity(),
						getString(R.string.liked));
			} else if ("disLike".equals(voteOnLike)) {
				CommonUtility.showToast(getActivity(),
						getString(R.string.liked));
			} else {
				requestLikeGame(true);
			}
			break;
		case R.id.detail_hot:
			Intent group = new Intent(getActivity(), GameCommontActivity.class);
			// Integer.valueOf needs gameId to be numeric, or it throws NumberFormatException.
			group.putExtra("gid", Integer.valueOf(this.gameId));
			group.putExtra("appName", getActivity().getIntent().getStringExtra(
					"appName"));
			startActivityForResult(group, 100);
			break;
		case R.id.ic_download_chekbox:
			Intent intent3 = new Intent();
			intent3.putExtra("packageName", downloadTask.getPackageName());
			intent3.putExtra("uuid", downloadTask.getUuid());
			// The checkbox has already toggled when onClick runs, so checked means start: a
			// broadcast with flag "start" is sent with DownloadManagerActivity's action, while
			// unchecked pauses the task through downloadHelper directly.
			if (progressCheckBox.isChecked()) {
				intent3.putExtra("flag", "start");
				intent3.setAction(DownloadManagerActivity.broadcastAction);
				getActivity().sendBroadcast(intent3);
			} else {
				GlobalApplication.downloadHelper.pauseTask(downloadTask);
			}
			break;
		case R.id.cancel_ic:
			if (downloadTask.getState() == 4) {
				isInstalled = true;
			} else {
				isInstalled = false;
			}
			showDeleteDialog();
			break;
		case R.id.cancel_dialog:
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			// This page's download view changes only when a later callback such as onDownDelete
			// arrives for a matching package.
			Intent intent2 = new Intent();
			intent2.putExtra("packageName", downloadTask.getPackageName());
			intent2.putExtra("uuid", downloadTask.getUuid());
			intent2.putExtra("flag", "delete");
			intent2.setAction(DownloadManagerActivity.broadcastAction);
			getActivity().sendBroadcast(intent2);
			break;
		case R.id.rule_button:
			if (deleteDialog != null) {
				deleteDialog.dismiss();
			}
			if (isInstalled) {
				GlobalApplication.downloadHelper.resumeTask(downloadTask);
			}
			break;
		case R.id.circle:
			// With pendingUpdateUrl "0" the circle page opens directly; otherwise the cached
			// "parameterConfig" JSON decides, opening the page only if its userGroupIds contain
			// gameId and showing a group-closed toast if not.
			if ("0".equals(GlobalApplication.pendingUpdateUrl)) {
				Intent group1 = new Intent(getActivity(),
						GameCircleDetailActivity.class);
				group1.putExtra("GAME_CIRCLE_ID", Integer.valueOf(this.gameId));
				group1.putExtra("appName", getActivity().getIntent()
						.getStringExtra("appName"));
				group1.putExtra("APP_ICON_URL", gameInfo.getLogoUrl());
				startActivity(group1);
			} else {
				Data<ShareContentRespBody> config = JSON.parseObject(
						PreferenceUtils.getStringValue("parameterConfig", ""),
						new ShareContentTypeRef(getActivity()));
				// When parsing yields null, the click ends here with no toast.
				if (config == null) {
					break;
				}
				ShareContentRespBody body = config.getBody();
				if (body.getUserGroupIds() != null) {
					for (int i = 0; i < body.getUserGroupIds().size(); i++) {
						if (this.gameId.equals(body.getUserGroupIds().get(i))) {
							Intent group1 = new Intent(getActivity(),
									GameCircleDetailActivity.class);
							group1.putExtra("GAME_CIRCLE_ID", Integer
									.parseInt(this.gameId));
							group1.putExtra("appName", gameInfo.getAppName());
							group1.putExtra("APP_ICON_URL", gameInfo
									.getLogoUrl());
							startActivity(group1);
							// Returning here skips the super.onClick call that every other path
							// reaches.
							return;
						}
					}
				}
				CommonUtility.showToast(getActivity(), getString(R.string.group_closed));
			}
			break;
		case R.id.retry_rl:
			loadGameInfo();
			break;
		default:
			break;
		}
		// The base class receives every click after the switch, whether or not a case above
		// handled it.
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are found and the game is loaded only on the first call for this instance; an
		// exception during setup is printed, and rootView is returned as it stands.
		if (rootView == null) {
			try {
				// DownChangeReceiver.downChangeListener is a single static slot, and the instance that set
				// it last receives all download callbacks. For that reason onResume sets it again.
				DownChangeReceiver.downChangeListener = this;
				initViews(inflater, container);
				// 介绍是第一页，翻页回调不会为它触发，这里先加载
				loadGameInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancels any loads that were started and drops gameInfo, so matchPackage rejects any
		// later download callbacks.
		if (gameIntroduceTask != null) {
			gameIntroduceTask.cancel(true);
		}
		if (groupPostTask != null) {
			groupPostTask.cancel(true);
		}
		if (gameInfo != null) {
			gameInfo = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears the static slot only while it still points here, so a newer instance that
		// registered later keeps its callbacks.
		if (DownChangeReceiver.downChangeListener == this) {
			DownChangeReceiver.downChangeListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDownConnect(String packageName) {
		// Each callback first filters by matchPackage, which also records matchedPkg, and then
		// redraws with the task's current sizes.
		if (matchPackage(packageName)) {
			downloadState = 6;
			updateDownloadView(downloadTask.getDownloadedSize(),
					downloadTask.getTotalSize(), 0);
		}
	}

	@Override
	public void onDownCreat(String packageName) {
		if (matchPackage(packageName)) {
			downloadState = 2;
			// A new download draws with (0, 1, 0) because no sizes are known yet.
			updateDownloadView(0, 1, 0);
		}
	}

	@Override
	public void onDownDelete(String packageName) {
		if (matchPackage(packageName)) {
			downloadState = 0;
			updateDownloadView(0, 1, 0);
			// Delete and failure reset the secondary progress to 0, and processing sets it to 10.
			progressBar.setSecondaryProgress(0);
		}
	}

	@Override
	public void onDownFailed(String packageName) {
		if (matchPackage(packageName)) {
			progressBar.setSecondaryProgress(0);
			downloadState = 7;
			updateDownloadView(downloadTask.getDownloadedSize(),
					downloadTask.getTotalSize(), 0);
		}
	}

	@Override
	public void onDownPause(String packageName) {
		if (matchPackage(packageName)) {
			downloadState = 5;
			updateDownloadView(downloadTask.getDownloadedSize(),
					downloadTask.getTotalSize(), 0);
		}

	}

	@Override
	public void onDownProcessing(String packageName, long progress,
			long maxProgress, long speed) {
		if (matchPackage(packageName)) {
			progressBar.setSecondaryProgress(10);
			downloadState = 2;
			updateDownloadView(progress, maxProgress, speed);
		}
	}

	@Override
	public void onDownStart(String packageName) {

	}

	@Override
	public void onDownSuccess(String packageName) {
		if (matchPackage(packageName)) {
			downloadState = 3;
			updateDownloadView(0, 1, 0);
		}
	}

	@Override
	public void onDownWait(String packageName) {
		if (matchPackage(packageName)) {
			downloadState = 1;
			updateDownloadView(downloadTask.getDownloadedSize(),
					downloadTask.getTotalSize(), 0);
		}
	}

	@Override
	public void onInstallSuccess(String packageName) {
		// Besides switching to state 4, adds the package to GlobalApplication.installedPkgs,
		// pkgSelectMap and pkgNameMap, so findInstalledPackage finds it the next time
		// updateDownloadButton runs.
		if (matchPackage(packageName)) {
			downloadState = 4;
			updateDownloadView(0, 1, 0);

			InstalledPkgs instalPkgs = new InstalledPkgs();
			instalPkgs.setAppName(gameInfo.getAppName());
			instalPkgs.setPkg(matchedPkg);
			instalPkgs.setLogoUrl(gameInfo.getLogoUrl());
			instalPkgs.setGid(gameId);
			GlobalApplication.installedPkgs.add(instalPkgs);

			// The map value comes from a boolean preference named by the package itself,
			// defaulting to true.
			GlobalApplication.pkgSelectMap.put(instalPkgs.getPkg(),
					PreferenceUtils.getBooleanValue(instalPkgs.getPkg(), true));
			GlobalApplication.pkgNameMap.put(instalPkgs.getPkg(), instalPkgs.getGid());
		}
	}

	@Override
	public void onResume() {
		// Taking the slot back on every resume restores callbacks after another instance took it
		// while this one was in the background.
		DownChangeReceiver.downChangeListener = this;
		super.onResume();
	}

}
