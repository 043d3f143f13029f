/*
 * WebViewClient for OurGameActivity that keeps navigation inside the same WebView and controls its
 * reload layout. onReceivedError sets hasError and onPageStarted clears it. As a result,
 * onPageFinished shows the reload layout only when an error was received after the last page
 * start, and hides it otherwise.
 */
package com.fenvelio.gamestrategy.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 网页游戏页：链接在本页内打开；加载出错时显示重连布局（点它重新加载），重新加载开始时清除错误。
 */
class OurGameWebClient extends WebViewClient {

	private final OurGameActivity activity;

	private boolean hasError;

	OurGameWebClient(OurGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps links inside this WebView, so the system
		// does not open them elsewhere.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		hasError = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.reloadLayout.setVisibility(hasError ? View.VISIBLE : View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		hasError = true;
		// Connectivity chooses the message: with a network, the server-unavailable icon and text;
		// without one, the network-unavailable pair.
		if (CommonUtility.isNetworkAvailable(activity)) {
			activity.errorImage.setBackgroundResource(R.drawable.list_null_icon);
			activity.errorText.setText(activity.getString(R.string.server_not_available));
		} else {
			activity.errorImage.setBackgroundResource(R.drawable.net_null_icon);
			activity.errorText.setText(activity.getString(R.string.net_not_available));
		}
		// Shown at once, without waiting for onPageFinished.
		activity.reloadLayout.setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
