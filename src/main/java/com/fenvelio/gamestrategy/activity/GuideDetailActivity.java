/*
 * Shows one game guide page in a WebView and lets the user like, favourite or share it. onCreate
 * reads the guide's data from the launching intent in initViews, configures the WebView and its
 * callbacks in initWebView, then has refreshState set the like and favourite icons from stored
 * preferences and load the page. Page callbacks switch the loading and error layers and record
 * pageUrl, which the JavaScript bridge reads to decide whether to hand out the login session. Like
 * state and favourite state are kept in preferences, and the like count goes back to the caller as
 * the activity result when the screen is left.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.database.FavoriteDao;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

import java.io.IOException;
import java.io.InputStream;

public class GuideDetailActivity extends BaseActivity {

	private WebSettings webSettings;
	WebView webView;
	TextView titleView;
	private TextView shareView;
	/**
	 * url is both the page that is loaded and part of the favourite preference key, while guideId
	 * is part of the like preference key.
	 */
	String url, title, guideId;
	/** 正在显示的网页地址，页面开始加载时记下 */
	volatile String pageUrl;

	/**
	 * 跟用户相关的
	 */
	TextView likeView,favView;
	private String gameId,boardId;

	private String appName, desc, pkg;
	LinearLayout titleBar;
	/**
	 * Starts from the intent's "likes" extra (0 if absent), rises by one after each successful
	 * like, and is returned to the caller.
	 */
	int likeCount;
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageView errorIcon;
	TextView errorText;
	
	/**
	 * Index received as "mPosition" and handed back unchanged in the result, so the caller can
	 * find the list item to update.
	 */
	private int position;
	

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		// String extras that are missing stay null; the like and favourite click listeners are not
		// set here but only after a page finishes loading.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		
		gameId = getIntent().getStringExtra("gid");
		boardId = getIntent().getStringExtra("boardid");
		guideId = getIntent().getStringExtra("guideid");
		likeCount = getIntent().getIntExtra("likes", 0);

		appName = getIntent().getStringExtra("appName");
		desc = getIntent().getStringExtra("desc");
		pkg = getIntent().getStringExtra("pkg");
		position = getIntent().getIntExtra("mPosition", 0);

		webView = (WebView) findViewById(R.id.web_detailIntro);
		titleView = (TextView) findViewById(R.id.tv_category);
		titleView.setOnClickListener(this);
		titleBar = (LinearLayout) findViewById(R.id.ll_title);
		favView = (TextView) findViewById(R.id.tv_favorite);
		shareView = (TextView) findViewById(R.id.tv_share);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_detailIntro_loading);
		shareView.setOnClickListener(this);

		likeView = (TextView) findViewById(R.id.tv_like);

		titleView.setText(title);
		CommonUtility.setBackImg(this, titleView);

		errorLayout = (RelativeLayout) findViewById(R.id.relativelayout_error);
		errorIcon = (ImageView) findViewById(R.id.img_error_icon);
		errorText = (TextView) findViewById(R.id.tv_error_text);
		// Tapping the error layer runs refreshState, which reloads url.
		errorLayout.setOnClickListener(this);
	}

	private void initWebView() {
		// Enables JavaScript and exposes MyJsObject under the names "mgd" and "version", installs
		// title, download and page callbacks, then picks the cache mode from current connectivity.
		webSettings = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.addJavascriptInterface(new MyJsObject(this), "mgd");
		webView.addJavascriptInterface(new MyJsObject(this), "version");
		webView.addJavascriptInterface(new MyJsObject(this), "version");

		webSettings.setAllowFileAccess(true);
		// 开启应用程序缓存功能
		webSettings.setAppCacheEnabled(true);

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title0) {
				// While the WebView shows the launch url, the title from the intent is kept and
				// the title bar is shown; after a link leads to another address, that page's own
				// title is set and the bar is hidden.
				if (url.equals(webView.getUrl())) {
					titleView.setText(GuideDetailActivity.this.title);
					titleBar.setVisibility(View.VISIBLE);
				} else {
					titleView.setText(title0);
					titleBar.setVisibility(View.GONE);
				}
				super.onReceivedTitle(view, title0);
			}

		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			// Set by onReceivedError and cleared at each page start, so onPageFinished knows
			// whether the load that just ended failed and keeps the error layer visible.
			boolean hasError;

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingLayout.setVisibility(View.GONE);
				// Like and favourite only respond once some page has finished loading, whether it
				// succeeded or not; taps before that do nothing.
				likeView.setOnClickListener(GuideDetailActivity.this);
				favView.setOnClickListener(GuideDetailActivity.this);
				if(hasError){
					errorLayout.setVisibility(View.VISIBLE);
				}else{
					errorLayout.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				hasError = false;
				// pageUrl is written here on the UI thread but read by callUserI on the WebView's
				// JavaScript bridge thread, which is why the field is volatile.
				pageUrl = url;
				loadingLayout.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				hasError = true;
				loadingLayout.setVisibility(View.GONE);
				// With a connection, the message blames the page; without one, it asks the user to
				// connect.
				if (CommonUtility.isNetworkAvailable(GuideDetailActivity.this)) {
					errorIcon.setBackgroundResource(R.drawable.network_error);
					errorText.setText(getString(R.string.web_error));
				}else{
					errorIcon.setBackgroundResource(R.drawable.network_outer);
					errorText.setText(getString(R.string.connecte_network));
				}
				errorLayout.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		});
		
		// Offline, cached content is used even if expired, with the network tried only when
		// nothing is cached; the mode is chosen once, when the screen is created.
		if(CommonUtility.isNetworkAvailable(this)){
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	
	private void refreshState(){
		// A guide counts as liked when preference "likeGuide"+guideId holds guideId itself; the
		// default "-1" or an empty guideId means not liked.
		if (TextUtils.isEmpty(guideId)||!guideId.equals(PreferenceUtils.getStringValue("likeGuide" + guideId, "-1"))) {
			Drawable drawable = getResources().getDrawable(R.drawable.btn_like_normal);
			// setCompoundDrawables draws a drawable only with bounds set, so each icon is sized to
			// its own minimum dimensions first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			likeView.setCompoundDrawables(drawable, null, null, null);
		}else{
			Drawable drawableC = getResources().getDrawable(R.drawable.btn_like_checked);
			drawableC.setBounds(0, 0, drawableC.getMinimumWidth(), drawableC.getMinimumHeight());
			likeView.setCompoundDrawables(drawableC, null, null, null);
		}
		likeView.setText(getString(R.string.like) + likeCount);
		
		// Loading here means each call, including the one from tapping the error layer, reloads
		// the guide page.
		webView.loadUrl(url);
		// Favourite state is a boolean keyed by "favGuide" plus the page url, so two guides with
		// the same url share one state.
		if(PreferenceUtils.getBooleanValue("favGuide" + url, false)){
			Drawable fav = getResources().getDrawable(R.drawable.btn_collection_checked);
			fav.setBounds(0, 0, fav.getMinimumWidth(), fav.getMinimumHeight());
			favView.setCompoundDrawables(fav, null, null, null);
		}else{
			Drawable fav = getResources().getDrawable(R.drawable.btn_collection_normal);
			fav.setBounds(0, 0, fav.getMinimumWidth(), fav.getMinimumHeight());
			favView.setCompoundDrawables(fav, null, null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameguide_introduce);
		initViews();
		initWebView();
		refreshState();
	}

	/**
	 * Created while the activity is constructed on the UI thread, so runnables posted to it from
	 * the JavaScript thread run on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Methods exposed to page JavaScript; the WebView calls them on its bridge thread, not the UI
	 * thread.
	 */
	class MyJsObject {

		final GuideDetailActivity activity;

		MyJsObject(GuideDetailActivity activity) {
			this.activity = activity;
		}

		String videoUrl;

		@JavascriptInterface
		public void copyContext(String text){
			CommonUtility.setClipBoard(activity, text);
			CommonUtility.showToast(activity, activity.getString(R.string.copy_success));
		}
		
		@JavascriptInterface
		public void playVideo(String url) {
			videoUrl = url;
			activity.handler.post(new Runnable() {
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public int callIsShow() {
			// Returns 2 when the stored "isShowDownBtn" flag is true, and 1 otherwise, including
			// when it was never stored.
			return PreferenceUtils.getBooleanValue("isShowDownBtn", false)?2:1;
		}
		
		@JavascriptInterface
		public String callUserI() {
			// 会话只给本应用服务器的页面
			return IApiUrl.isOwnPage(activity.pageUrl) ? PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "") : "";
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

	}

	private void likeGuide() {
		// Sends the like request asynchronously, and onPost runs with the outcome. On success the
		// checked icon is shown, likeCount rises and the like is recorded, so a later tap on
		// tv_like only shows the already-liked toast; on failure nothing changes and the user can
		// try again.
		AsyncUtils.execute(new LikeGameRequestTask(this, null, true, gameId,
				boardId, guideId, "", "", "", "", "", "",
				LikeGameRequestTask.LIKE_GUIDE) {
			@Override
			public void onPost(boolean isSUccess, Data<Body> result, String msg) {
				if (isSUccess) {
					
						Drawable drawable = getResources().getDrawable(R.drawable.btn_like_checked);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						likeView.setCompoundDrawables(drawable, null, null, null);
					
					likeCount++;
					likeView.setText(getString(R.string.like) + likeCount);

					// 记录已经点赞了攻略
					PreferenceUtils.setStringValue("likeGuide" + guideId, guideId);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_category:
			// Tapping the title first goes back one page inside the WebView; only with no history
			// does it return mPosition and the current like count to the caller and finish.
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			} else {
				Intent data = new Intent();
				data.putExtra("mPosition", position);
				data.putExtra("likes", likeCount);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			
			break;
		case R.id.tv_like:
			if (guideId.equals(PreferenceUtils.getStringValue("likeGuide" + guideId, "-1"))) {
				CommonUtility.showToast(this, getString(R.string.has_like));
				break;
			}
			likeGuide();
			break;
		case R.id.tv_favorite:
			// Each toggle changes the preference flag, the icon and the FavoriteDao record
			// together, so the stored favourites follow the flag.
			if (PreferenceUtils.getBooleanValue("favGuide" + url, false)) {
				PreferenceUtils.setBooleanValue("favGuide" + url, false);
				
				Drawable fav = getResources().getDrawable(R.drawable.btn_collection_normal);
				fav.setBounds(0, 0, fav.getMinimumWidth(), fav.getMinimumHeight());
				favView.setCompoundDrawables(fav, null, null, null);
				
				FavoriteDao.getInstance().removeFavoriteByUrl(url);
				CommonUtility.showToast(this, getString(R.string.cancel_favorite));
			} else {
				PreferenceUtils.setBooleanValue("favGuide" + url, true);
				
				Drawable fav = getResources().getDrawable(R.drawable.btn_collection_checked);
				fav.setBounds(0, 0, fav.getMinimumWidth(), fav.getMinimumHeight());
				favView.setCompoundDrawables(fav, null, null, null);
				
				// Saves the guide with the current time in milliseconds, as a string, and the like
				// count at this moment.
				FavoriteDao.getInstance()
						.addFavorite(
								gameId,
								title,
								desc,
								System.currentTimeMillis() + "",
								url,
								boardId,
								guideId,
								likeCount + "",
								"",appName,pkg,"1");
				CommonUtility.showToast(this, getString(R.string.success_favorite));
			}
			break;
		case R.id.tv_share:
			ShareUtils.showSelectView(this, getWindow().getDecorView(),3, "", appName, gameId);
			break;
		case R.id.relativelayout_error:
			refreshState();
			break;
		default:
			break;
		}
		// Reached after every case except a WebView back step, which returns early.
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors tapping the title: it steps back in the WebView when possible and
		// consumes the key; otherwise it sets the result and lets the default handling close the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				Intent data = new Intent();
				data.putExtra("mPosition", position);
				data.putExtra("likes", likeCount);
				setResult(Activity.RESULT_OK, data);
			}
		} 
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void setWallpaper(InputStream data) throws IOException {
		// The toast is shown before the stream reaches the platform call, so it appears even if
		// that call throws.
		Toast.makeText(this, "壁纸设置成功", Toast.LENGTH_SHORT).show();
		super.setWallpaper(data);
	}

}
