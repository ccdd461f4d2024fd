/*
 * Stand-in for the mPaaS nebula container (no registry serves it): the web view of a page, handing
 * each call to its Android WebView.
 */
package com.alipay.mobile.nebula.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class APWebView {
    private final WebView webView;

    public APWebView(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public APWebSettings getSettings() {
        return new APWebSettings(webView.getSettings());
    }

    public void destroy() {
        webView.destroy();
    }
}
