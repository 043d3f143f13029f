/*
 * Shows a strategy guide page inside a floating window. The constructor inflates the layout, wires
 * the title, share, close, like, favourite and error views, and configures a JavaScript-enabled
 * WebView with a bridge object; refreshState then loads the url and paints the like and favourite
 * icons from preferences. The WebViewClient toggles the loading and error overlays for each page
 * and routes every link through an activity start (intent: links) or
 * CommonUtility.handleCommonStr. Like state lives in preferences under "likeGuide" + guideId, and
 * favourite state under "favGuide" + url, mirrored in FavoriteDao.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

public class FloatStrategyDetailView extends LinearLayout implements OnClickListener
{

	Context context;
	private WebSettings webSettings;
	private WebView webView;
	private TextView titleView;
	/** 点赞 */
	TextView likeView;
	private TextView favView;
	private ImageView closeView;
	/**
	 * Created while the view is constructed, so work posted to it runs on that thread's looper
	 * rather than on the thread making bridge calls.
	 */
	Handler handler = new Handler();
	private String url;
	/** 正在显示的网页地址，页面开始加载时记下 */
	private volatile String pageUrl;
	private String title;
	private String shareUrl;
	private String smallWindowTag;
	private TextView shareView;
	private String shareTitle;
	private String coverUrl;
	String guideId;
	RelativeLayout loadingView;
	RelativeLayout errorView;
	ImageView errorIcon;
	TextView errorText;
	private String author;
	/**
	 * Parsed once in the constructor; the like callback displays likeCount + 1 without storing it,
	 * so this field keeps the count given at construction.
	 */
	int likeCount;

	public FloatStrategyDetailView(Context context, String url, String title, String smallWindowTag, String shareTitle, String coverUrl, String guideId, String likeCount,String shareUrl,String author,String iconUrl)
	{

		super(context);
		this.context = context;
		this.url = url;
		this.title = title;
		this.smallWindowTag = smallWindowTag;
		this.shareTitle = shareTitle;
		this.coverUrl = coverUrl;
		this.guideId = guideId;
		this.shareUrl = shareUrl;
		this.author = author;
		this.shareUrl = shareUrl;
		// A null or empty string becomes 0; any other text must parse as an int or Integer.valueOf
		// throws NumberFormatException.
		this.likeCount = Integer.valueOf(TextUtils.isEmpty(likeCount) ? "0": likeCount);
		LayoutInflater.from(context).inflate(R.layout.view_float_strategy_detail, this);

		// bindViews must run first, because setupWebView and refreshState both use webView and the
		// views it looks up.
		bindViews();
		setupWebView();
		refreshState();
	}

	@SuppressLint("JavascriptInterface")
	private void bindViews()
	{
		webView = (WebView)findViewById(R.id.web_view);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setOnClickListener(this);
		favView = (TextView)findViewById(R.id.detail_star);
		shareView = (TextView)findViewById(R.id.title_right);
		loadingView = (RelativeLayout)findViewById(R.id.loading_view);
		shareView.setOnClickListener(this);
		likeView = (TextView)findViewById(R.id.detail_like);

		titleView.setText(title);
		closeView = (ImageView)findViewById(R.id.close);
		closeView.setOnClickListener(this);
		errorView = (RelativeLayout)findViewById(R.id.error_layout);
		errorIcon = (ImageView)findViewById(R.id.error_icon);
		errorText = (TextView)findViewById(R.id.error_msg);
		errorView.setOnClickListener(this);
	}

	private void setupWebView()
	{
		webSettings = webView.getSettings();
		// 设置js权限
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		// 默认采用utf8编码
		webSettings.setDefaultTextEncodingName("UTF-8");

		webSettings.setPluginState(PluginState.ON);

		// 设置在js中可使用window.open()
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 让 js 调用 java代码。
		webView.addJavascriptInterface(new MyJsObject(), "mgd");
		webView.addJavascriptInterface(new MyJsObject(), "version");
		webView.addJavascriptInterface(new MyJsObject(), "version");
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		webView.setWebChromeClient(new WebChromeClient());


		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength)
			{
			}
		});

		// A single hasError flag serves each page load: onPageStarted clears it, onReceivedError
		// sets it, and onPageFinished reads it to decide whether the error overlay stays visible.
		webView.setWebViewClient(new WebViewClient() {

			boolean hasError = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{

				// An intent: link is parsed into an Intent with the BROWSABLE category and the
				// NEW_TASK flag, which startActivity needs when the context is not an Activity;
				// either way the WebView does not load the link itself.
				if(url.startsWith("intent:"))
				{
					try
					{
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					catch(Exception e)
					{

					}
					return true;
				}

				// Every other URL also returns true, so the WebView never navigates on its own;
				// handleCommonStr decides what each link does.
				CommonUtility.handleCommonStr(context, url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				loadingView.setVisibility(View.GONE);
				if(hasError)
				{
					errorView.setVisibility(View.VISIBLE);
				}
				else
				{
					errorView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// The flag is reset before the spinner shows, so an error from the previous page
				// does not carry over to this one.
				hasError = false;
				pageUrl = url;
				loadingView.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				hasError = true;
				loadingView.setVisibility(View.GONE);
				// The message depends on connectivity: with a network the failure is shown as
				// server_not_available, and without one as no_net.
				if(CommonUtility.isNetworkAvailable(context))
				{
					errorIcon.setBackgroundResource(R.drawable.zhandian_wuyeming);
					errorText.setText(context.getString(R.string.server_not_available));
				}
				else
				{
					errorIcon.setBackgroundResource(R.drawable.zhandian_wuwangluo);
					errorText.setText(context.getString(R.string.no_net));
				}
				errorView.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		// 判断网络状态,设置是否使用缓存
		if(CommonUtility.isNetworkAvailable(context))
		{
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else
		{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	/**
	 * 作用说明: 刷新页面状态
	 */
	private void refreshState()
	{
		// A guide counts as liked when preference "likeGuide" + guideId holds guideId itself; for
		// guideId "57", the value of key "likeGuide57" must equal "57". An empty guideId always
		// gets the unliked icon.
		if(TextUtils.isEmpty(guideId) || !guideId.equals(PreferenceUtils.getStringValue("likeGuide" + guideId, "-1")))
		{
			Drawable drawable = getResources().getDrawable(R.drawable.mask_heart_item_bg);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			likeView.setCompoundDrawables(null, drawable, null, null);
		}
		else
		{
			Drawable drawable = getResources().getDrawable(R.drawable.mask_heart_item);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			likeView.setCompoundDrawables(null, drawable, null, null);
		}

		likeView.setOnClickListener(this);
		likeView.setText(context.getString(R.string.dianzan) + likeCount);

		// refreshState reloads the page on every call, so tapping the error overlay fetches the
		// page again and repaints both icons.
		webView.loadUrl(url);

		// 判断收藏状态
		if(PreferenceUtils.getBooleanValue("favGuide" + url, false))
		{
			Drawable drawable = getResources().getDrawable(R.drawable.mask_star_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favView.setCompoundDrawables(null, drawable, null, null);
		}
		else
		{
			Drawable drawable = getResources().getDrawable(R.drawable.mask_star_selected_bg);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favView.setCompoundDrawables(null, drawable, null, null);
		}
		favView.setOnClickListener(this);
	}

	/**
	 * 注册点赞
	 */
	private void sendLikeRequest()
	{
		// The like is sent as LIKE_GUIDE with the share title, cover and guide id, and empty
		// strings for the other fields; loadingView is passed with showLoadingView false.
		LikeGameRequestTask task = new LikeGameRequestTask(context, loadingView, false, shareTitle, coverUrl, guideId, "", "", "", "", "", "", LikeGameRequestTask.LIKE_GUIDE) {
            @Override
            public void onPost(boolean result, Data<Body> data, String tag) {
                // Only on success does the icon fill, the label show likeCount + 1 and the
                // preference get written. Later taps then meet the like_limit_click toast instead
                // of sending another request.
                if (result) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.mask_heart_item);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    likeView.setCompoundDrawables(null, drawable, null, null);
                    likeView.setText(context.getString(R.string.dianzan)+ (likeCount + 1));
                    PreferenceUtils.setStringValue("likeGuide" + guideId, guideId);
                }
            }
        };
		AsyncUtils.execute(task, new Void[0]);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.title_right:
			ShareUtils.showSelectView(context, FloatStrategyDetailView.this, 3, "", shareUrl, shareTitle);
			break;
		case R.id.error_layout:
		case R.id.refresh_butt:
			refreshState();
			break;
		// Close removes the big detail window with false and recreates the small window for
		// smallWindowTag. Tapping the title passes true and creates no small window.
		case R.id.close:
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.DETAIL_BIG_FLOAT_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, smallWindowTag);
			break;
		case R.id.detail_like:
			// This is the same liked test as refreshState, but without the empty check on guideId.
			if(guideId.equals(PreferenceUtils.getStringValue("likeGuide" + guideId, "-1")))
			{
				CommonUtility.showToast(context, context.getString(R.string.like_limit_click));
			}
			else
			{
				sendLikeRequest();
			}
			break;
		case R.id.detail_star:
			// Toggles the favourite: it flips the "favGuide" + url preference, swaps the star
			// icon, adds or removes the FavoriteDao record, and shows a toast.
			boolean b = PreferenceUtils.getBooleanValue("favGuide" + url, false);
			Drawable drawable = null;
			if(b)
			{
				// 取消收藏
				PreferenceUtils.setBooleanValue("favGuide" + url, false);
				drawable = getResources().getDrawable(R.drawable.mask_star_selected_bg);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				favView.setCompoundDrawables(null, drawable, null, null);
				FavoriteDao.getInstance().removeFavoriteByUrl(url);
				CommonUtility.showToast(context, context.getString(R.string.fav_cancel));
			}
			else
			{
				// 收藏
				PreferenceUtils.setBooleanValue("favGuide" + url, true);
				// The new record stores the game id read from "top==" + smallWindowTag (default
				// "-1"), the current time in milliseconds and likeCount as text, and type "1",
				// together with title, author, urls, guideId and smallWindowTag.
				drawable = getResources().getDrawable(R.drawable.mask_star_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				favView.setCompoundDrawables(null, drawable, null, null);
				// 添加到收藏
				// 收藏页（FloatStrategyListView）按 "top==" + 包名 的游戏编号查找
				FavoriteDao.getInstance().addFavorite(PreferenceUtils.getStringValue("top==" + smallWindowTag, "-1"), title, author, System.currentTimeMillis() + "", url, coverUrl, guideId, likeCount + "", "", shareUrl, smallWindowTag, "1");
				CommonUtility.showToast(context, context.getString(R.string.fav_success));
			}
			break;
		case R.id.title:
			GuideWindowManager.removeBigWindow(context, GuideWindowManager.DETAIL_BIG_FLOAT_VIEW, true, false);
			break;
		}
	}

	/**
	 * Page scripts reach these methods through the names "mgd" and "version"; each registration
	 * creates its own instance, so playUrl is kept per instance.
	 */
	final class MyJsObject
	{
		String playUrl;

		@JavascriptInterface
		public void copyContext(String str)
		{
			CommonUtility.setClipBoard(context, str);
			CommonUtility.showToast(context, context.getString(R.string.copy_sucess));
		}

		@JavascriptInterface
		public void playVideo(String str)
		{
			playUrl = str;
			handler.post(new Runnable() {
				@Override
				public void run()
				{
				}
			});
		}

		@JavascriptInterface
		public int callIsShow()
		{
			// Returns 2 when the "isShowDownBtn" preference is true, otherwise 1.
			return PreferenceUtils.getBooleanValue("isShowDownBtn", false) ? 2: 1;
		}

		/**
		 * The check uses the url of the page currently loading or shown, and pageUrl is null until
		 * the first page starts, so the answer follows whatever IApiUrl.isOwnPage returns for that
		 * value.
		 */
		@JavascriptInterface
		public String callUserI()
		{
			// 会话只给本应用服务器的页面
			return IApiUrl.isOwnPage(pageUrl) ? PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "") : "";
		}
	}
}
