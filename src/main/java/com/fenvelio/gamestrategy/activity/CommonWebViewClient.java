/*
 * Drives the web screen's loading and error panels from WebView page events. onPageStarted clears
 * the error flag and shows the loading view. onReceivedError sets the flag, picks an icon and
 * message by whether the network is up, and shows the reload panel. onPageFinished hides the
 * loading view and leaves the reload panel visible only if an error was seen during that load.
 */
package com.fenvelio.gamestrategy.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * WebView client that shows the activity's loading view while a page loads and shows the reload panel
 * once a load error has been seen.
 */
class CommonWebViewClient extends WebViewClient {

    private final CommonWebActivity activity;

    /**
     * Set by onReceivedError, cleared when a new load starts.
     */
    boolean hasError;

    CommonWebViewClient(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingLayout.setVisibility(View.GONE);
        if (hasError) {
            activity.reloadLayout.setVisibility(View.VISIBLE);
        } else {
            activity.reloadLayout.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The flag is reset first so that an error from the previous load does not keep the reload
        // panel up after this load finishes.
        hasError = false;
        activity.loadingLayout.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        hasError = true;
        activity.loadingLayout.setVisibility(View.GONE);
        // If the network is up, the server is the one that failed, so the server-unavailable
        // message is shown; otherwise the offline message is shown.
        if (CommonUtility.isNetworkAvailable(activity)) {
            activity.errorIcon.setBackgroundResource(R.drawable.list_null_icon);
            activity.errorText.setText(activity.getString(R.string.server_not_available));
        } else {
            activity.errorIcon.setBackgroundResource(R.drawable.net_null_icon);
            activity.errorText.setText(activity.getString(R.string.net_not_available));
        }
        activity.reloadLayout.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
