/*
 * Receives the line-station reply and refreshes the local station cache. It reports nothing to any
 * caller, and it leaves the cache as it is on a refusal or when there is no data.
 */
package com.melrerex.gzmetrolite;

import android.content.Context;

import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.module.station.StationCacheUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;

import org.json.JSONObject;

/**
 * Caches the line stations when the server's version differs from the cached one.
 */
class LineStationCallback extends BaseApiCallback {
    private final Context context;

    LineStationCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(HttpResponse http) {
        JSONObject data = GsonUtils.toJson(http.getData());
        // optString gives "" for a missing version, and that is compared like any other value. The
        // version is written before the stations.
        if ("OK".equals(http.getCode()) && data != null
                && !data.optString("version").equals(StationCacheUtils.getVersion(context))) {
            StationCacheUtils.saveVersion(context, data.optString("version"));
            StationCacheUtils.saveLineStations(context, data.optString("data"));
        }
    }
}
