/*
 * Both hooks are empty by default; a subclass that overrides onFail without calling super stops
 * onFailure from running.
 */
package com.melrerex.gzmetrolite.http;

/**
 * Reply of one HttpClient request, on the main thread. onSuccess gets every reply the server gave,
 * whatever its code; onFail gets the requests that got none, and hands on to onFailure.
 */
public class BaseApiCallback {
    public void onSuccess(HttpResponse response) {
    }

    public void onFail(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
    }
}
