/*
 * Shows HTML in a WebView with DOM storage, an app cache and JavaScript enabled. The intent extra
 * htmlFileUrl is passed to loadDataWithBaseURL as the page's markup itself, not as an address to
 * fetch. initViews must run before loadContent because loadContent uses the webView it finds. The
 * back label closes the screen, and the retry layout calls loadContent again.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

public class ActivityRuleActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private WebSettings webSettings;
	RelativeLayout loadingLayout;
	
	RelativeLayout retryLayout;

	ImageView retryIcon;

	TextView retryText;

	private TextView titleText;

	private void loadContent() {
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new ContentDownloadListener(this));

		// This replaces the SettingsWebViewClient set in initViews, so that client is only in
		// place until the first load.
		webView.setWebViewClient(new ContentWebViewClient(this));
		
		String htmlFileUrl = getIntent().getStringExtra("htmlFileUrl");
		webView.loadDataWithBaseURL(null, htmlFileUrl,"text/html", "UTF-8", null);
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);

		webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_common_loading);

		// 设置webview的缓存
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// The cache goes in a private app directory named cache and is capped by the line above at
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		String appCacheDir = getApplicationContext().getDir("cache",Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 支持JS事件
		webSettings.setJavaScriptEnabled(true);

		// Offline, this overrides the LOAD_DEFAULT set above with LOAD_CACHE_ELSE_NETWORK, so a
		// cached copy is used even if it is stale.
		if (CommonUtility.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webView.setWebViewClient(new SettingsWebViewClient(this));
		
		titleText = (TextView) findViewById(R.id.text_back);
		titleText.setOnClickListener(this);
		
		titleText.setText("活动说明");

		// 重试、提示布局
		retryLayout = (RelativeLayout) findViewById(R.id.layout_retry);
		retryIcon = (ImageView) findViewById(R.id.icon_common_empty);
		retryText = (TextView) findViewById(R.id.text_common_empty);
		
		retryLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_retry:
			loadContent();
			break;
		case R.id.text_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		initViews();
		loadContent();
	}
}
