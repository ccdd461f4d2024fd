/*
 * Has a single method, so a host can answer with a lambda once it has signed.
 */
package com.torderix.go.go.callback;

/** The host app's answer to a signing request: the signed auth string, its signature and sign type. */
public interface AppSignCallback {
    void onAppSign(String authStr, String signature, String signType);
}
