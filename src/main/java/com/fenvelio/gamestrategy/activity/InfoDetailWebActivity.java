/*
 * Shows one info article in a WebView with back, share, favourite and like controls. The intent
 * supplies the URL, titles, id, type, like count and list position. The saved login session value
 * is substituted into the URL. Like and favourite states are kept in preferences keyed by the raw
 * URL, while the favourites table uses the substituted URL. Leaving by the back button or back key
 * with no web history returns the position and like count as the result.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.database.FavoriteDao;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

public class InfoDetailWebActivity extends BaseActivity {
	WebView			webView;
	TextView		backButton;
	private String	infoId;
	private String	infoType;
	String			url;
	String			resolvedUrl;
	volatile String	pageUrl;			// 正在显示的网页地址，页面开始加载时记下
	String			title;				// 标题栏显示的title
	private String	favTitle;			// 收藏及分享用title
	int				likeCount;			// 点赞数
	private int		position;			// 当前数据position（用于点赞后返回达到数量同步）

	private TextView	shareButton;
	LinearLayout	bottomBar;
	TextView		favButton;
	TextView		likeButton;

	RelativeLayout	loadingLayout;
	RelativeLayout	retryLayout;
	ImageView		retryIcon;
	TextView		retryText;

	private WebSettings	webSettings;

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		// Reads every intent extra first. Missing int extras give position 0 and like count 0.
		position = getIntent().getIntExtra("mPosition", 0);
		url = getIntent().getStringExtra("url");
		// resolvedUrl is set only for a non-empty url. Every {$i} in it is replaced by the stored
		// login session value.
		if (!TextUtils.isEmpty(url)) {
			resolvedUrl = url.replace("{$i}", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""));
		}
		title = getIntent().getStringExtra("title");
		favTitle = getIntent().getStringExtra("favTitle");
		infoId = getIntent().getStringExtra("id");
		infoType = getIntent().getStringExtra("type");
		likeCount = getIntent().getIntExtra("like", 0);
		webView = (WebView) findViewById(R.id.info_webview_id);

		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		favButton = (TextView) findViewById(R.id.info_detail_fav);
		shareButton = (TextView) findViewById(R.id.info_detail_share);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		shareButton.setOnClickListener(this);
		bottomBar = (LinearLayout) findViewById(R.id.info_detail_bottom_bar);
		likeButton = (TextView) findViewById(R.id.info_detail_like);
		backButton.setText(title);
		CommonUtility.setBackImg(this, backButton);

		retryLayout = (RelativeLayout) findViewById(R.id.news_detail_retry_layout);
		retryIcon = (ImageView) findViewById(R.id.retry_icon);
		retryText = (TextView) findViewById(R.id.retry_text);
		retryLayout.setOnClickListener(this);
	}

	/**
	 * Configures the WebView before refreshState() loads the page. The cache mode is chosen once
	 * here: LOAD_DEFAULT with a network, LOAD_CACHE_ELSE_NETWORK without one.
	 */
	private void initWebView() {
		webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webView.addJavascriptInterface(new JsVersionBridge(this), "version");
		webView.addJavascriptInterface(new JsVersionBridge(this), "version");
		webView.setWebViewClient(new InfoWebViewClient(this));
		webView.setWebChromeClient(new InfoWebChromeClient(this));
		webView.setDownloadListener(new InfoDownloadListener(this));
		webView.setWebViewClient(new InfoWebViewClientAlt(this));

		if (CommonUtility.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	/**
	 * Draws the like and favourite icons from the likeInfo and favInfo preferences keyed by the
	 * raw url. It sets the like text to the like string followed by likeCount, so a count of 12
	 * appends 12, and loads resolvedUrl. The retry tap calls it again to reload.
	 */
	private void refreshState() {
		if (PreferenceUtils.getBooleanValue("likeInfo" + url, false)) {
			Drawable drawable = getResources().getDrawable(R.drawable.like_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			likeButton.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.like_bottom_press);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			likeButton.setCompoundDrawables(drawable, null, null, null);
		}
		likeButton.setText(getString(R.string.like) + likeCount);
		webView.loadUrl(resolvedUrl);

		if (PreferenceUtils.getBooleanValue("favInfo" + url, false)) {
			Drawable drawable = getResources().getDrawable(R.drawable.info_fav_press);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favButton.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.info_fav_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favButton.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Sends a LIKE_EVALUATE request for infoType and infoId, with the other string arguments
	 * empty.
	 */
	private void submitLike() {
		// 点赞
		AsyncUtils.execute(new LikeEvaluateTask(InfoDetailWebActivity.this, InfoDetailWebActivity.this, null, true, "", "", "", "", "",
				infoType, infoId, "", "", LikeGameRequestTask.LIKE_EVALUATE), new Void[0]);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.info_detail_share: // 分享
			ShareUtils.showSelectView(InfoDetailWebActivity.this, getWindow().getDecorView(), 6, "", favTitle, "");
			break;
		case R.id.info_detail_fav: // 收藏
			// Toggles the favourite state. The preference flag and the FavoriteDao row change
			// together: removal is by resolvedUrl, and insertion stores likeCount as text.
			if (PreferenceUtils.getBooleanValue("favInfo" + url, false)) {
				PreferenceUtils.setBooleanValue("favInfo" + url, false);
				Drawable drawable = getResources().getDrawable(R.drawable.info_fav_normal);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				favButton.setCompoundDrawables(drawable, null, null, null);
				FavoriteDao.getInstance().removeFavoriteByUrl(resolvedUrl);
				CommonUtility.showToast(InfoDetailWebActivity.this, getString(R.string.cancle_fav));
			} else {
				PreferenceUtils.setBooleanValue("favInfo" + url, true);
				Drawable drawable = getResources().getDrawable(R.drawable.info_fav_press);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				favButton.setCompoundDrawables(drawable, null, null, null);
				FavoriteDao.getInstance().addFavorite(infoId, favTitle, "", "", resolvedUrl, "", "", likeCount + "", "", "", "", infoType);
				CommonUtility.showToast(InfoDetailWebActivity.this, getString(R.string.fav_success));
			}
			break;
		case R.id.info_detail_like: // 喜欢
			// A like request is sent only while the likeInfo preference for this url is unset.
			if (PreferenceUtils.getBooleanValue("likeInfo" + url, false)) {

				CommonUtility.showToast(InfoDetailWebActivity.this, getString(R.string.already_like));
			} else {
				submitLike();
			}
			break;
		case R.id.back_button:
			// Web history is unwound first, returning before super.onClick(). With no history
			// left, the position and like count go back to the caller and the screen finishes.
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			} else {
				Intent intent = new Intent();
				intent.putExtra("mPosition", position);
				intent.putExtra("likes", likeCount);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.news_detail_retry_layout:
			refreshState();
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	/**
	 * Order matters: views must be found before the WebView is configured, and refreshState()
	 * loads the page last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_info_detail_root_page);
		initViews();
		initWebView();
		refreshState();
	}

	/**
	 * The back key mirrors the back button. It is consumed while the WebView can go back;
	 * otherwise the result is set and super.onKeyDown() handles the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				Intent intent = new Intent();
				intent.putExtra("mPosition", position);
				intent.putExtra("likes", likeCount);
				setResult(RESULT_OK, intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
