/*
 * Every hook is empty apart from the chaining to onFinish, so a subclass overrides only the hooks
 * it needs.
 */
package com.melrerex.gzmetrolite.http;

/**
 * Callback of GzPresenter.call. onStart comes first; onSuccess and onFail each end with onFinish,
 * so subclasses call super.
 */
public class GzCallBack {
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(APIResult result) {
        onFinish();
    }

    public void onFail(int code, String msg) {
        onFinish();
    }
}
