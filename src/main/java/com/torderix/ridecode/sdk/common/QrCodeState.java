/*
 * Keeps the current ride code request's card, city and scope in the static fields UserStore
 * declares, so every caller sees the same values until reset clears them.
 */
package com.torderix.ridecode.sdk.common;

import com.torderix.go.go.util.Logger;
import com.torderix.sdk.core.data.UserStore;

/** The running ride code request's card, user, city and scope (in UserStore). */
public class QrCodeState extends UserStore {
    public static void reset() {
        clear();
    }

    public static void setCard(String type, String number) {
        cardType = type;
        cardNumber = number;
    }

    public static void setCityId(String id) {
        cityId = id;
    }

    public static void setServiceScope(String scope) {
        serviceScope = scope;
    }

    /**
     * Only logs the user and city; no state changes.
     */
    public static void markOfflineSuccess(String userId, String cityId) {
        Logger.d("offline code built: " + userId + "/" + cityId);
    }
}
