/*
 * Hosts a web page whose url, title, share flag and optional message id come from the intent.
 * initViews builds pageUrl by replacing "{$i}" with the stored login session and, when a message
 * id is present, starts a MessageAckTask. initWebView then configures the WebView, and loadPage
 * loads pageUrl, so these three must run in that order. The title-bar button with the title_call
 * id starts PageLoadRunnable on a new thread. savePicture writes an image under the app download
 * path and reports 200 or 100 to SavePictureHandler.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.MessageAckTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// 公共网页容器Activity,接收一个url参数显示相应网页内容
public class CommonWebActivity extends BaseActivity {

	RelativeLayout topBar; // 头部标题栏
	private TextView titleText; // 标题栏文本控件
	private ImageView shareButton; // 标题栏分享按钮

	private WebView webView;
	private WebSettings webSettings;
	LinearLayout loadingLayout; // 加载效果View

	String shareIcon; // 分享图标
	String shareContent; // 分享内容

	RelativeLayout reloadLayout; // 重新加载控制view
	ImageView errorIcon; // 错误提示图标
	TextView errorText; // 错误提示文字

	private String messageId; // 消息id
	private String rawUrl; // 请求接口网页地址
	private String pageUrl; // 实际访问网页地址
	private String pageTitle; // 网页标题
	private boolean shareEnabled; // 是否显示分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_web_layout);

		// 初始化界面控件
		initViews();

		// 初始化网页控件
		initWebView();

		// 加载URL对应网页
		loadPage();

	}

	// 初始化界面控件
	@SuppressLint("JavascriptInterface")
	private void initViews() {

		// 获得消息id
		messageId = getIntent().getStringExtra("msgId");

		// 获得传过来的URL
		rawUrl = getIntent().getStringExtra("url");
		// Sharing is enabled unless the caller passes false explicitly.
		shareEnabled = getIntent().getBooleanExtra("share", true);
		// Both branches build pageUrl the same way; only a message id adds the acknowledgement.
		// With no url, pageUrl stays null.
		if (!TextUtils.isEmpty(rawUrl)) {
			if (!TextUtils.isEmpty(messageId)) {
				pageUrl = rawUrl.replace("{$i}", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""));
				// The acknowledgement runs asynchronously with the value "2" and does not hold up
				// page loading.
				MessageAckTask ackTask = new MessageAckTask(CommonWebActivity.this, null, false, messageId, "2");
				AsyncUtils.execute(ackTask, new Void[] {});
			} else {
				pageUrl = rawUrl.replace("{$i}", PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""));
			}
		}
		// 获得传过来的标题
		pageTitle = getIntent().getStringExtra("title");

		// 网页控件
		webView = (WebView) findViewById(R.id.common_web_view);

		// 标题文字控件
		titleText = (TextView) findViewById(R.id.title_back_text);
		titleText.setOnClickListener(this);

		// 标题栏
		topBar = (RelativeLayout) findViewById(R.id.top_bar);

		// 网页加载效果view
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingLayout.setVisibility(View.GONE);

		// 右上角分享按钮
		shareButton = (ImageView) findViewById(R.id.title_call);
		// This button reuses the title_call id, so onClick handles a tap as a picture save.
		if(shareEnabled) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
		shareButton.setBackgroundResource(R.drawable.z0_share_btn_selector);
		shareButton.setOnClickListener(this);

		// 设置网页标题
		titleText.setText(pageTitle);

		// CommonUtility.setBackImg styles the title text, which onClick also treats as the back
		// control.
		CommonUtility.setBackImg(this, titleText);

		reloadLayout = (RelativeLayout) findViewById(R.id.error_layout);
		errorIcon = (ImageView) findViewById(R.id.error_icon);
		errorText = (TextView) findViewById(R.id.error_text);
		// Tapping the error layout calls loadPage again with the same pageUrl.
		reloadLayout.setOnClickListener(this);

	}

	// 初始化网页控件
	private void initWebView() {

		// 获取控件配置信息
		webSettings = webView.getSettings();

		// 提高渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 设置是否支持JavaSctipt,设为是
		webSettings.setJavaScriptEnabled(true);
		// 设置网页默认编码格式为UTF-8
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 允许加载插件,设为允许
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 允许调用JS窗口打开函数,设为允许
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许访问文件,设为允许
		webSettings.setAllowFileAccess(true);
		// 允许使用缓存,设为允许
		webSettings.setAppCacheEnabled(true);

		// 注册供网页调用的分享接口
		webView.addJavascriptInterface(new CommonWebActivityRef(this), "share");

		// The page can call the Java object registered above under the JavaScript name "share".
		webView.setWebViewClient(new InitialWebViewClient(this));

		webView.setWebChromeClient(new WebChromeClient());

		// Downloads started in the page are passed to WebDownloadListener instead of being
		// ignored.
		webView.setDownloadListener(new WebDownloadListener(this));

		// 调用自定义网页视图内容类体
		webView.setWebViewClient(new CommonWebViewClient(this));

		// 根据网络情况设置缓存参数
		if (CommonUtility.isNetworkAvailable(this)) {
			// 网络可用时,使用默认缓存模式
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// 网络不可用,也要加载缓存,缓存可能时效已过
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 加载本地数据
		}
	}

	// 加载URL对应网页
	private void loadPage() {
		// pageUrl is null when no url extra was given.
		webView.loadUrl(pageUrl);
	}

	// 点击监听器
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_text:
			finish();
			break;
		case R.id.error_layout:
			loadPage();
			break;
		case R.id.title_call:
			startSavePicture();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result =false;
		// Back steps through the WebView's history first and leaves the activity only when no
		// earlier page exists.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void startSavePicture() {
		// The save runs off the UI thread because savePicture can download over the network and
		// write to disk.
		new Thread(new PageLoadRunnable(this)).start();
	}

	protected void savePicture(String picUrl) throws IOException {

		// Images go in a "savePic/" folder, which is created on first use.
		String savePath = CommonUtility.getAppDownPath(CommonWebActivity.this) + "savePic/";
		File file1 = new File(savePath);
		if (!file1.exists()) {// 目录不存在时创建
			file1.mkdirs();
		}
		// For example, a url ending in "a/b/pic.png" saves as "pic.png" in that folder.
		savedPicPath = savePath + getFileName(picUrl);
		file1 = new File(savedPicPath);
		// A file already at that path counts as success without downloading again.
		if (file1.exists()) { // 图片已存在,直接通知成功
			handler.sendEmptyMessage(200);
		} else { // 否则从缓存或网络获取
			// The image cache is checked first; the network is used only on a cache miss.
			Bitmap b = ImageUtils.with(this).getCache(picUrl);
			if (b == null)
				b = ImageUtils.downloadNetworkBitmap(picUrl);
			if (b != null) {
				file1.createNewFile();// 新建图片文件
				FileOutputStream out = new FileOutputStream(file1);// 通过文件输出流将文件写进去
				// PNG is lossless, so the quality value 100 has no effect on the output.
				b.compress(Bitmap.CompressFormat.PNG, 100, out);// 写
				out.flush();// 清空
				out.close();// 关闭流
				
				// 200 is sent only after the stream is closed; when no bitmap could be obtained,
				// 100 is sent instead.
				handler.sendEmptyMessage(200);
			} else
				handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Set before any 200 message is sent.
	 */
	String savedPicPath;
	Handler handler = new SavePictureHandler(this);

	public String getFileName(String pathandname) {

		// null, "" or "null" (any case) all give "". A url with no slash gives lastIndexOf -1,
		// plus 1 is 0, so the whole string is returned.
		if (pathandname != null && !pathandname.equals("") && !"null".equalsIgnoreCase(pathandname)) {
			return pathandname.substring(pathandname.lastIndexOf("/") + 1);
		} else {
			return "";
		}
	}

}
