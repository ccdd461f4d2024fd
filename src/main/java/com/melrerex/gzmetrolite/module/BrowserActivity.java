/*
 * Single-screen web viewer: it colours the title bar only when a colour extra is given, wires back
 * to finish, and loads the url extra in place.
 */
package com.melrerex.gzmetrolite.module;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrerex.gzmetrolite.R;

/**
 * Shows one of the SDK's H5 pages: extras url and colorStr (the title bar's colour).
 */
public class BrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_activity_browser);
        String colorStr = getIntent().getStringExtra("colorStr");
        if (!TextUtils.isEmpty(colorStr)) {
            // Color.parseColor throws IllegalArgumentException on a string it can't read, so
            // colorStr must look like "#RRGGBB".
            findViewById(R.id.gz_title_bar).setBackgroundColor(Color.parseColor(colorStr));
        }
        findViewById(R.id.gz_back).setOnClickListener(v -> finish());
        WebView web = (WebView) findViewById(R.id.gz_web);
        // Without a WebViewClient, links tapped in the page would be handed to an outside browser
        // app instead of loading here.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
