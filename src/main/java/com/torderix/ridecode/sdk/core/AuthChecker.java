/*
 * Decides whether a user can get a code in a city. hasSession asks the core AuthChecker about the
 * session, and check combines that answer with the rule type RuleTypeStore holds. For any rule
 * type other than "02", check also uses the QR auth status AuthSaver keeps for the account.
 */
package com.torderix.ridecode.sdk.core;

import com.torderix.go.go.auth.AuthSaver;
import com.torderix.go.go.util.result.StatusResult;
import com.torderix.ridecode.sdk.model.store.RuleTypeStore;
import com.torderix.ridecode.sdk.util.tuple.Tuple;
import com.torderix.sdk.core.config.AppConfig;

public class AuthChecker {
    public static boolean hasSession(String userId) {
        return com.torderix.sdk.core.manager.AuthChecker.isSessionAuthorized(userId);
    }

    /**
     * (ready, QR code auth needed, failed, ready, failure text). Nothing is ready without a session
     * and the city's rule; an online rule needs no more, an offline one a valid QR code auth.
     */
    public static Tuple check(String userId, String cityId, String serviceScope) {
        String ruleType = RuleTypeStore.getInstance().getRuleType(userId, cityId);
        // With no synced rule the user gets the all-false tuple even when a session is valid; the
        // session is only asked about once a rule exists.
        if (ruleType == null || !hasSession(userId)) {
            return new Tuple(false, false, false, false, "");
        }
        if ("02".equals(ruleType)) {
            return new Tuple(true, false, false, true, "");
        }
        StatusResult<Boolean, String, Boolean, Boolean> s = AuthSaver.getQrAuthStatus(AppConfig.account(userId, cityId, serviceScope));
        // The status is rearranged: valid fills both ready slots, its fourth and third fields
        // become the second and third slots, and its second field becomes the text.
        return new Tuple(s.valid, s.fourth, s.third, s.valid, s.second);
    }
}
