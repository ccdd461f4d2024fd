/*
 * Base for request callbacks that turn a raw HttpResponse into an APIResult. Subclasses reuse its
 * reply handling and override data to reshape the payload.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.http.HttpResponse;

/**
 * Hands a GzPresenter request's reply to the caller's callback, which may be null: "OK" as
 * onSuccess(10000, msg, data), a refusal as onSuccess(20003, msg), no reply as onFail.
 */
abstract class ApiResultCallback extends BaseApiCallback {
    final GzCallBack back;

    ApiResultCallback(GzCallBack back) {
        this.back = back;
    }

    /**
     * The part of the server's data that the caller gets.
     */
    String data(String data) {
        return data;
    }

    @Override
    public void onSuccess(HttpResponse http) {
        // With no callback, the reply is dropped.
        if (back == null) {
            return;
        }
        if ("OK".equals(http.getCode())) {
            // data runs only on the OK path, so refusals never reach a subclass's parsing.
            back.onSuccess(new APIResult(10000, http.getMsg(), data(http.getData())));
        } else {
            back.onSuccess(new APIResult(20003, http.getMsg()));
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if (back != null) {
            // The transport's code and message pass through unchanged.
            back.onFail(code, msg);
        }
    }
}
