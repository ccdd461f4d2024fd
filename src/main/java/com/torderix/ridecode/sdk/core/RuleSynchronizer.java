/*
 * Runs the core QrRuleManager rule sync and adapts its callback to this package's
 * QrCodeAuthCallback: success and error pass straight through, and an unchanged rule is reported
 * as onSkipped. The one shared instance keeps no state of its own.
 */
package com.torderix.ridecode.sdk.core;

import com.torderix.ridecode.sdk.callback.QrCodeAuthCallback;
import com.torderix.sdk.core.manager.QrRuleManager;

public class RuleSynchronizer {
    private static final RuleSynchronizer INSTANCE = new RuleSynchronizer();

    public static RuleSynchronizer getInstance() {
        return INSTANCE;
    }

    public void sync(String userId, String cityId, String serviceScope, String tag, QrCodeAuthCallback callback) {
        QrRuleManager.getInstance().syncQrCodeRule(userId, cityId, serviceScope, tag,
                new com.torderix.sdk.core.callback.QrCodeAuthCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onUnchanged() {
                        callback.onSkipped();
                    }
                });
    }
}
