/*
 * Stand-in for the mPaaS nebula container (no registry serves it): makes a page's user agent from
 * the WebView's own.
 */
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String ua);
}
