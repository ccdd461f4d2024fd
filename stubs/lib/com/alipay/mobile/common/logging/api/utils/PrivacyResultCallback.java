/*
 * Stand-in for mPaaS's privacy-consent callback type (no registry serves it): told whether the
 * user agreed.
 */
package com.alipay.mobile.common.logging.api.utils;

public interface PrivacyResultCallback {
    void onResult(boolean agreed);
}
