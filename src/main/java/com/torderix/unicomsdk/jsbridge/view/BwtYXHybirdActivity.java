/*
 * Shows a WebView full-screen with JavaScript enabled and loads the URL passed in the starting
 * intent. The account for the page is kept in a static field that every instance shares, so it has
 * to be set before the activity starts.
 */
package com.torderix.unicomsdk.jsbridge.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.unicomsdk.jsbridge.JsBridgeHost;

/**
 * The SDK's H5 page (the trip list): a WebView that loads the intent's "url", for the account set
 * before it starts.
 */
public class BwtYXHybirdActivity extends Activity implements JsBridgeHost {
    /**
     * Static, so it outlives any single page, and a later setAccountInfo call replaces the account
     * for every open instance.
     */
    private static AccountInfo accountInfo;
    private WebView webView;

    public static void setAccountInfo(AccountInfo info) {
        accountInfo = info;
    }

    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // JavaScript must be enabled before loadUrl, or the H5 page's scripts won't run.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's native resources when the page closes, before the Activity's own
        // teardown.
        webView.destroy();
        super.onDestroy();
    }
}
