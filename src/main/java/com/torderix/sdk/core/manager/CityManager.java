/*
 * Serves a user's city list from a per-user map, posting to sdk/city/list only on a miss and
 * storing the reply's data before reporting it.
 */
package com.torderix.sdk.core.manager;

import com.torderix.sdk.core.callback.ResultCallback;
import com.torderix.sdk.core.config.AppConfig;
import com.torderix.sdk.core.entity.CityListResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The cities a user can ride in, fetched once per user and kept. */
public class CityManager {
    private static final CityManager INSTANCE = new CityManager();
    /**
     * A ConcurrentHashMap, because replies arrive on the network thread while lookups may come
     * from other threads; entries are never removed or expired.
     */
    private final Map<String, List<Object>> cities = new ConcurrentHashMap<>();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public void getCityList(String userId, String tag, ResultCallback callback) {
        List<Object> kept = cities.get(userId);
        if (kept != null) {
            callback.onSuccess(kept);
            return;
        }
        // Two calls for the same user made before the first reply both post, and the later reply
        // overwrites the earlier entry.
        AppConfig.post(AppConfig.account(userId, "", ""), "sdk/city/list", Collections.singletonMap("user_id", userId),
                CityListResult.class, reply -> {
                    cities.put(userId, reply.getData());
                    callback.onSuccess(reply.getData());
                }, callback::onError);
    }
}
