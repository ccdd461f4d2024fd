/*
 * Stand-in for the mPaaS H5 container (no registry serves it): one call of a page, answered by
 * calling the page's JavaScript callback function with the result as its argument.
 */
package com.alipay.mobile.h5container.api;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

public class H5BridgeContext {
    private final WebView webView;
    private final String callback;

    H5BridgeContext(WebView webView, String callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public void sendBridgeResult(JSONObject result) {
        webView.evaluateJavascript(callback + "(" + result.toJSONString() + ")", null);
    }
}
