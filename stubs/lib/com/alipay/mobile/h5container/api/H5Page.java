/*
 * Stand-in for the mPaaS H5 container (no registry serves it): a page is an Android WebView with
 * JavaScript on and the user agent of the service's H5UaProvider. The page calls native code with
 * H5Container.call(action, callbackName); the call is handed to the page's plugins on the main thread.
 */
package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.webview.APWebView;

public class H5Page {
    private final WebView webView;
    private final APWebView apWebView;
    private final H5PluginManager pluginManager = new H5PluginManager();

    public H5Page(Context context, H5UaProvider uaProvider) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (uaProvider != null) {
            settings.setUserAgentString(uaProvider.getUa(settings.getUserAgentString()));
        }
        webView.addJavascriptInterface(this, "H5Container");
        apWebView = new APWebView(webView);
    }

    /** What the page's script calls, on a thread of the WebView. */
    @JavascriptInterface
    public void call(final String action, final String callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> pluginManager.dispatch(action, new H5BridgeContext(webView, callback)));
    }

    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    public View getContentView() {
        return webView;
    }

    public APWebView getWebView() {
        return apWebView;
    }
}
