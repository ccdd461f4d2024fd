/*
 * Stand-in for the mPaaS nebula container (no registry serves it): the settings of a page's WebView.
 */
package com.alipay.mobile.nebula.webview;

import android.webkit.WebSettings;

public class APWebSettings {
    private final WebSettings settings;

    APWebSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings.setDatabaseEnabled(enabled);
    }

    /** Android's WebView has had no application cache since API 33: nothing to switch. */
    public void setAppCacheEnabled(boolean enabled) {
    }
}
