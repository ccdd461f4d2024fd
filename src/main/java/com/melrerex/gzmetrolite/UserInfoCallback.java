/*
 * Last step of the Guangzhou init chain. On an OK reply it stores the session in GZQRLib, starts
 * the station refresh and reports success; any other outcome reports a failure code.
 */
package com.melrerex.gzmetrolite;

import android.content.Context;

import com.melrerex.gzmetrolite.bean.GZQRLibResult;
import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.utils.GsonUtils;

import java.util.Map;

/**
 * Caches the server's user id and token and the partner's user id, fetches the line stations and
 * reports the app user id.
 */
class UserInfoCallback extends BaseApiCallback {
    private final Context context;
    /**
     * The partner's own user id as passed in, not the server's userid from the reply.
     */
    private final String userid;
    private final GZQRLib.OnGZQRLibListener listener;

    UserInfoCallback(Context context, String userid, GZQRLib.OnGZQRLibListener listener) {
        this.context = context;
        this.userid = userid;
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse http) {
        if (!"OK".equals(http.getCode())) {
            listener.onResult(new GZQRLibResult(20003, null));
            return;
        }
        Map<String, String> user = GsonUtils.toStringMap(http.getData());
        // A key missing from the reply gives null.
        GZQRLib.setAppUserId(context, user.get("userid"));
        GZQRLib.setToken(context, user.get("token"));
        GZQRLib.setPartnerUserId(context, userid);
        GZQRLib.getLineStationData(context);
        // Reported after all three values are stored. The station fetch has been started but is
        // not awaited.
        listener.onResult(new GZQRLibResult(10000, user.get("userid")));
    }

    @Override
    public void onFail(int code, String msg) {
        listener.onResult(new GZQRLibResult(20001, null));
    }
}
