/*
 * Forwards the WebView's navigation and page-load events to a callback supplied at construction.
 */
package com.app.shanghai.metro.ui.sharebike;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands a page's links and its loaded pages to the screen: a link is not followed in this page but
 * given to onOpenUrl.
 */
public class H5WebViewClient extends WebViewClient {
    private final H5WebCallback callback;

    public H5WebViewClient(H5WebCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        callback.onOpenUrl(url);
        // Returning true tells the WebView that the host handled the link, so the current page
        // stays loaded.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Fires for every finished page load, including the first; the URL is not passed on.
        callback.onPageFinished();
    }

    public interface H5WebCallback {
        void onOpenUrl(String url);

        void onPageFinished();
    }
}
