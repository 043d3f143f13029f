/*
 * Drives InfoDetailWebActivity's loading, retry and bottom-bar layouts from the WebView page
 * lifecycle. onPageStarted clears an error flag and shows loading, and onReceivedError sets the
 * flag and shows retry. onPageFinished then uses the flag to choose between the retry layout and
 * the bottom bar.
 */
package com.fenvelio.gamestrategy.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 资讯页加载：加载中显示加载布局；加载完成后底栏的点赞、收藏可点；出错时显示重试布局，重新加载开始时清除错误。
 */
class InfoWebViewClientAlt extends WebViewClient {

	private final InfoDetailWebActivity activity;

	/**
	 * Written by onReceivedError and read in onPageFinished, so an error during a load hides the
	 * bottom bar once that load finishes.
	 */
	private boolean hasError;

	InfoWebViewClientAlt(InfoDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Clearing the flag here lets a reload after an error finish with the bottom bar shown
		// again.
		hasError = false;
		// pageUrl is the url JsVersionBridge checks before handing out the session.
		activity.pageUrl = url;
		activity.loadingLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingLayout.setVisibility(View.GONE);
		// Like and favourite only get their listeners once a page has finished, even one that
		// ended in an error.
		activity.likeButton.setOnClickListener(activity);
		activity.favButton.setOnClickListener(activity);
		activity.retryLayout.setVisibility(hasError ? View.VISIBLE : View.GONE);
		activity.bottomBar.setVisibility(hasError ? View.GONE : View.VISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		hasError = true;
		activity.loadingLayout.setVisibility(View.GONE);
		// The icon and text tell a server problem apart from having no network.
		if (CommonUtility.isNetworkAvailable(activity)) {
			activity.retryIcon.setBackgroundResource(R.drawable.list_null_icon);
			activity.retryText.setText(activity.getString(R.string.server_not_available));
		} else {
			activity.retryIcon.setBackgroundResource(R.drawable.net_null_icon);
			activity.retryText.setText(activity.getString(R.string.net_not_available));
		}
		activity.retryLayout.setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
