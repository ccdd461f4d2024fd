/*
 * Fetches a city's QR code rule for a user and service scope, then hands it to RuleTypeStore. The
 * boolean that the store's put returns chooses which success callback runs, and request errors go
 * to onError.
 */
package com.torderix.sdk.core.manager;

import com.torderix.ridecode.sdk.model.store.RuleTypeStore;
import com.torderix.sdk.core.callback.QrCodeAuthCallback;
import com.torderix.sdk.core.config.AppConfig;
import com.torderix.sdk.core.entity.QrRuleResult;

import java.util.HashMap;
import java.util.Map;

/** Syncs a city's QR code rule into RuleTypeStore; an unchanged version is reported as such. */
public class QrRuleManager {
    private static final QrRuleManager INSTANCE = new QrRuleManager();

    public static QrRuleManager getInstance() {
        return INSTANCE;
    }

    public void syncQrCodeRule(String userId, String cityId, String serviceScope, String tag, QrCodeAuthCallback callback) {
        // Three parameters sent with the request: user, city and service scope.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("city_id", cityId);
        params.put("service_scope", serviceScope);
        AppConfig.post(AppConfig.account(userId, cityId, serviceScope), "sdk/qrcode/rule", params, QrRuleResult.class,
                reply -> {
                    // put's result decides the outcome: true goes to onSuccess and false to
                    // onUnchanged, so neither of them reports a failure.
                    if (RuleTypeStore.getInstance().put(userId, cityId, reply.getData())) {
                        callback.onSuccess();
                    } else {
                        callback.onUnchanged();
                    }
                }, callback::onError);
    }
}
