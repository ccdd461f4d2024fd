/*
 * Wraps the terminate-channel reply. On OK it first deletes the cached user code, then hands the
 * reply to ApiResultCallback as usual.
 */
package com.melrerex.gzmetrolite;

import android.content.Context;

import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.utils.CacheUtils;

/**
 * A terminated channel can no longer pay for the cached code, so it is dropped.
 */
class TerminateChannelCallback extends ApiResultCallback {
    private final Context context;

    TerminateChannelCallback(Context context, GzCallBack back) {
        super(back);
        this.context = context;
    }

    @Override
    public void onSuccess(HttpResponse http) {
        if ("OK".equals(http.getCode())) {
            CacheUtils.with(context).remove("key_user_qrcode_data");
        }
        // This runs after the removal, so the caller's onSuccess already finds no cached code.
        super.onSuccess(http);
    }
}
