/*
 * Decides from what the ride-code core has already stored, with no network call, whether a user's
 * session and QR code state allow building a code.
 */
package com.torderix.sdk.core.manager;

import com.torderix.go.go.auth.AuthSaver;
import com.torderix.ridecode.sdk.model.store.RuleTypeStore;
import com.torderix.sdk.core.config.AppConfig;
import com.torderix.sdk.core.util.model.CheckResult;

public class AuthChecker {
    public static boolean isSessionAuthorized(String userId) {
        // The account is built with no city or scope, so the session check covers the user as a
        // whole.
        return AuthSaver.checkSdkAuthStatus(AppConfig.account(userId, null, null));
    }

    /** 3 while the city's rule isn't synced, 2 while an offline rule has no valid QR code auth, else 0. */
    public static CheckResult checkQrCodeRule(String userId, String cityId, String serviceScope) {
        String ruleType = RuleTypeStore.getInstance().getRuleType(userId, cityId);
        // null means no rule sync has stored a rule type for this user and city yet.
        if (ruleType == null) {
            return new CheckResult(3, "rule not synced");
        }
        // Only an offline rule ("01") needs a QR code auth; any other type goes straight to status
        // 0.
        if ("01".equals(ruleType) && !AuthSaver.getQrAuthStatus(AppConfig.account(userId, cityId, serviceScope)).valid) {
            return new CheckResult(2, "QR code auth needed");
        }
        return new CheckResult(0, "rule " + ruleType);
    }
}
