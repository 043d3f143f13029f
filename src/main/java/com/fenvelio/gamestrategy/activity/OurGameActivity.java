/*
 * Shows a game page in a WebView: onCreate reads the gid and appName extras, initViews sets up
 * caching and the title bar, and loadPage loads the "htmlFileUrl" extra with the device id
 * appended. The "screen" extra fixes the orientation on each resume. When gid matches
 * intface_game_info and is_show_header is "Y", the activity runs in header mode: it sets the
 * static gameVisible flag while visible, may open the update dialog, and lets PackageUtils handle
 * back at the first page.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PackageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.VersionUpdateUtil;

/**
 * 己方游戏webactivity类
 */
public class OurGameActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	private WebSettings webSettings;

	ImageView errorImage;
	TextView errorText;
	RelativeLayout reloadLayout;

	private String gameId;

	private String screenOrientation;

	private String appName;

	private ImageView settingsButton;

	private TextView titleText;
	
	private LinearLayout backLayout;
	
	private ImageView backImage;

	/**
	 * Public static flag, set in onResume in header mode and cleared in onStop.
	 */
	public static boolean gameVisible;

	RelativeLayout rootLayout;
	/**
	 * Last URL built by loadPage; a reload tap reuses it when the extra is empty.
	 */
	private String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_layout);

		gameId = getIntent().getStringExtra("gid");
		appName = getIntent().getStringExtra("appName");
		initViews();
		loadPage();

	}

	/**
	 * 根据传入的屏幕方向来设置该web页面的方向
	 */
	@Override
	protected void onResume() {
		// "0" forces landscape; any other value, including a missing extra, forces portrait. The
		// request is made only when it differs, since changing the requested orientation can
		// recreate the activity.
		if ("0".equals(screenOrientation)) {// 横屏
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else { // 默认是竖屏;
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		if(gameId.equals(getString(R.string.intface_game_info))&&"Y".equals(getString(R.string.is_show_header))){
			gameVisible = true;
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_top_back:
			finish();
			
			break;
			
		case R.id.iv_setting_top:
			Intent settingsIntent = new Intent(this, EditUserInfoActivity.class);
			startActivity(settingsIntent);
			
			break;
			
		case R.id.rl_bad_connect:
			loadPage();
			break;
			
			default:
				break;
			
		}
		
		
	}

	private void initViews() {
		
		
		screenOrientation = getIntent().getStringExtra("screen");
		webView = (WebView) findViewById(R.id.wv_game);
		webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_content_main);
		// 启用离线缓存 8M
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8); 
		// 设置缓存路径
		String appCachePath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		// 允许webview对文件的操作
		webSettings.setAllowFileAccess(true);
		// 启用缓存机制
		webSettings.setAppCacheEnabled(true);
		// 设置本地缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		// This choice overrides the LOAD_DEFAULT set above: offline, pages come from cache when
		// present and fall back to the network.
		if (CommonUtility.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// loadPage installs OurGameWebClient afterwards, replacing this client before anything
		// loads.
		webView.setWebViewClient(new OurGameWebViewClient(this));

		settingsButton = (ImageView) findViewById(R.id.iv_setting_top);
		settingsButton.setVisibility(View.VISIBLE);
		settingsButton.setBackgroundResource(R.drawable.settings_img);

		settingsButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_top_title);

		titleText.setText(appName);
		
		backLayout = (LinearLayout) findViewById(R.id.ll_top_back);
		backImage = (ImageView) findViewById(R.id.iv_back_top);
		reloadLayout = (RelativeLayout) findViewById(R.id.rl_bad_connect);
		errorImage = (ImageView) findViewById(R.id.iv_connect_img);
		errorText = (TextView)findViewById(R.id.tv_connect_text);
		reloadLayout.setOnClickListener(this);
		if(gameId.equals(getString(R.string.intface_game_info))&&"Y".equals(getString(R.string.is_show_header))){
			PackageUtils.backImage(this, backLayout, backImage, this);
                  // The update dialog opens only in header mode, when update info exists with type
                  // "1" or "2" and is_need_up is "Y".
                  if(GlobalApplication.updateInfo != null&&("1".equals(GlobalApplication.updateInfo.getUpdatetype()) || "2".equals(GlobalApplication.updateInfo.getUpdatetype()))&&"Y".equals(getString(R.string.is_need_up))){
                	  VersionUpdateUtil.getInstance(this).openUpdateDialog(this);
                  }
		}else{
			// Outside header mode the back bar just finishes the activity through onClick.
			backLayout.setOnClickListener(this);
		}
		

	}

	/**
	 * webview加载url
	 */
	private void loadPage() {
		// Clients are set again on every call, including each reload from the bad-connection view.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new WebDownloadListener(OurGameActivity.this));
		webView.setWebViewClient(new OurGameWebClient(OurGameActivity.this));
		String htmlFileUrl = getIntent().getStringExtra("htmlFileUrl");
		if (!TextUtils.isEmpty(htmlFileUrl)) {
			// The device id is added as an m parameter, joined with & when a query exists:
			// page.html becomes page.html?m=ID, and page.html?a=1 becomes page.html?a=1&m=ID.
			if (htmlFileUrl.contains("?")) {
				pageUrl = htmlFileUrl
						+ "&m="+ PreferenceUtils.getDeviceId(this);
			} else {
				pageUrl = htmlFileUrl
						+ "?m="+ PreferenceUtils.getDeviceId(this);
			}

		}

		webView.loadUrl(pageUrl);
	}

	/**
	 * 监听返回button键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 点击返回按钮时
			// Back walks the web history first; at the first page in header mode with
			// isShowDownBtn false, PackageUtils.isQuitApp decides the result, and otherwise
			// default back handling applies.
			if (webView.canGoBack()) {
				webView.goBack();// 后退到前一个页面
				return true;
			} else if(gameId.equals(getString(R.string.intface_game_info))&&"Y".equals(getString(R.string.is_show_header))&&!PreferenceUtils.getBooleanValue("isShowDownBtn", false)){
				return PackageUtils.isQuitApp(this,true,true);
			}
			
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		gameVisible = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is detached from its parent before destroy so the layout no longer holds
			// it.
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

}
