/*
 * Second step of the Guangzhou init chain. On an OK reply it stores every partner property in
 * CacheUtils, sets the workspace type, and starts the user-info request with the details it was
 * built with. Any other outcome ends the chain with a failure code.
 */
package com.melrerex.gzmetrolite;

import android.content.Context;

import com.melrerex.gzmetrolite.bean.AuthInfo;
import com.melrerex.gzmetrolite.bean.GZQRLibResult;
import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;

import java.util.Map;

/**
 * Caches every partner prop under its own name, then initialises the user.
 */
class PartnerPropsCallback extends BaseApiCallback {
    private final Context context;
    private final int workSpaceType;
    private final String userId;
    /**
     * listener must not be null, because both failure paths call it directly.
     */
    private final GZQRLib.OnGZQRLibListener listener;
    private final String partnerid;
    private final String appid;
    private final String mobile;
    private final AuthInfo authInfo;

    PartnerPropsCallback(Context context, int workSpaceType, String userId, GZQRLib.OnGZQRLibListener listener,
                         String partnerid, String appid, String mobile, AuthInfo authInfo) {
        this.context = context;
        this.workSpaceType = workSpaceType;
        this.userId = userId;
        this.listener = listener;
        this.partnerid = partnerid;
        this.appid = appid;
        this.mobile = mobile;
        this.authInfo = authInfo;
    }

    @Override
    public void onSuccess(HttpResponse http) {
        if (!"OK".equals(http.getCode())) {
            // A refusal ends the chain with 20003 and no user id.
            listener.onResult(new GZQRLibResult(20003, null));
            return;
        }
        for (Map.Entry<String, String> prop : GsonUtils.toStringMap(http.getData()).entrySet()) {
            CacheUtils.with(context).put(prop.getKey(), prop.getValue());
        }
        // Set only after the properties are cached, and before getUserInfo is called.
        GZQRLib.setWorkSpaceType(workSpaceType);
        GZQRLib.getUserInfo(context, partnerid, appid, mobile, userId, authInfo, listener);
    }

    @Override
    public void onFail(int code, String msg) {
        // An unreachable server ends the chain with 20001.
        listener.onResult(new GZQRLibResult(20001, null));
    }
}
