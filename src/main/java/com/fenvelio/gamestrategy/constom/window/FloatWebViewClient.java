/*
 * Drives the loading and reload overlays of the floating web view from page load events. A page
 * start shows the loading layout and clears the error flag. An error sets the flag and fills the
 * reload layout with a no-network or a load-error icon and text, depending on connectivity. A page
 * finish hides the loading layout and shows the reload layout only if that load failed.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

class FloatWebViewClient extends WebViewClient {

    final FloatCommonWebView webView;

    FloatWebViewClient(FloatCommonWebView view) {
        webView = view;
    }

    /**
     * Set by onReceivedError and reset by onPageStarted, so the finish handler can tell whether
     * the current load failed.
     */
    boolean hasError;

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.loadingLayout.setVisibility(View.GONE);
        if (hasError) {
            webView.reloadLayout.setVisibility(View.VISIBLE);
        } else {
            webView.reloadLayout.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        hasError = false;
        webView.loadingLayout.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        hasError = true;
        webView.loadingLayout.setVisibility(View.GONE);
        if (CommonUtility.isNetworkAvailable(webView.context)) {
            webView.reloadIcon.setBackgroundResource(R.drawable.icon_webview_error);
            webView.reloadText.setText(webView.context.getString(R.string.string_load_url_error));
        } else {
            webView.reloadIcon.setBackgroundResource(R.drawable.icon_webview_no_net);
            webView.reloadText.setText(webView.context.getString(R.string.prompt_no_netword));
        }
        webView.reloadLayout.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
