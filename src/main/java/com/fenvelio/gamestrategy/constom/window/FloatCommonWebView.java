/*
 * Floating window that shows one web page for a given address, with the supplied title on the back
 * label. The constructor binds the views first. It then configures the WebView (JavaScript,
 * plugins, file access, app cache, download listener, page client) and only after that loads the
 * address. loadPage is also the retry path from the empty layout. Back closes the detail window;
 * minimize closes it and opens the small floating window for the package.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;

/**
 * 通用web界面
 * 
 */
public class FloatCommonWebView extends LinearLayout implements OnClickListener {

	Context context;
	/** 加载中 */
	RelativeLayout loadingLayout;

	private ImageView minimizeButton;

	private TextView closeText;
	/** 刷新按钮 */
	RelativeLayout reloadLayout;
	ImageView reloadIcon;
	TextView reloadText;

	/** 需要加载的页面地址 */
	private String url;
	private String title;
	private String packageName;

	/** 主页webview */
	private WebView webView;
	private WebSettings webSettings;

	private Handler handler = new Handler();

	public FloatCommonWebView(Context con, String url, String title,String packageName) {
		super(con);
		this.context = con;
		this.url = url;
		this.title = title;
		this.packageName = packageName;
		LayoutInflater.from(context).inflate(R.layout.float_common_webview, this);
		initViews();
		initWebSettings();
		loadPage();
	}

	@SuppressLint("JavascriptInterface")
	/** 初始化视图 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.common_webView);
		closeText = (TextView) findViewById(R.id.back_textView);
		closeText.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		// The title is shown on the back label, so tapping the title closes the page.
		closeText.setText(title);

		minimizeButton = (ImageView) findViewById(R.id.minimize_button);
		minimizeButton.setOnClickListener(this);
		reloadLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		reloadIcon = (ImageView) findViewById(R.id.empty_icon);
		reloadText = (TextView) findViewById(R.id.empty_text);

		reloadLayout.setOnClickListener(this);
	}

	/** 初始化webview设置 */
	private void initWebSettings() {
		webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// 设置下载监听
		webView.setDownloadListener(new DownloadListenerImpl(this));
		webView.setWebViewClient(new FloatWebViewClient(this));
		// Cache mode is set once, from the network state at creation. Online, pages load normally.
		// Offline, pages come from the cache when a copy exists and from the network otherwise.
		if (CommonUtility.isNetworkAvailable(context)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

	}

	/** 加载页面 */
	private void loadPage() {
		// Always loads the address given at construction, so a retry starts again from that page
		// rather than from the last page visited.
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_textView:
			// The flag pair here differs from the minimize case, which also opens the small window
			// afterwards.
			MessageWindowManager.removeBigWindow(context,MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, true,false);
			break;
		case R.id.minimize_button:
			MessageWindowManager.removeBigWindow(context,MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, false,false);
			GuideWindowManager.createSmallWindow(context,packageName);
			break;
		
		// Tapping the empty layout retries loading the original address.
		case R.id.empty_layout:
		case R.id.reload_button:
			loadPage();
			break;

		}
	}
}
