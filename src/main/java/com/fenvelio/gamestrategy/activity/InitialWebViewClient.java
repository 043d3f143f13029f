/*
 * Keeps every clicked link inside CommonWebActivity's WebView.
 */
package com.fenvelio.gamestrategy.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接在本页面内打开。
 */
class InitialWebViewClient extends WebViewClient {

    private final CommonWebActivity activity;

    InitialWebViewClient(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl means the WebView, not the system, handles the link.
        view.loadUrl(url);
        return true;
    }
}
